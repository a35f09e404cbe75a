# Stand-in for what the older version's account screens reach and no main class sends, written from their
# callers: the exact search for one user by mirilia id or phone (common.utils.data.SearchTask, from
# PrecisionFindActivity), and the page the 2048 screen (activity.Game2048Activity) opens in its WebView.
from commands import command, need_me, base_info
from state import dec

# GET paths answered with a plain page (server.py do_GET); the 2048 screen's game_2048_url names the first.
PAGES = {
    "/game/2048/": b"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>2048</title></head>"
                   b"<body><h1>2048</h1><p>The game page of the server stand-in.</p></body></html>",
}


@command("SEARCHUSER")
def search_user(st, b, ctx):
    """Keyword is a mirilia id (XPid) or the phone the user signed up with; Result 0 when nobody has it."""
    need_me(ctx)
    word = str(b.get("Keyword", "") or "").strip()
    if not word:
        return {"Result": 0, "Message": "KEYWORD_EMPTY"}
    for u in st.users.values():
        if str(u["XPid"]) == word or u["UserId"] == dec(word):
            return {"Result": 1, "UserInfo": base_info(st, u)}
    return {"Result": 0, "Message": "USER_NOT_FOUND"}
