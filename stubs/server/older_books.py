# Stand-in for the book commands of the older version's book screens (activity.Book*, fragment.BookHotFragment),
# written from their tasks: the hot list with the index banners, the search by keyword, and the comments on a
# book, which are the book shares (ADDFEED Type "book", Message holding the book's "bid") people stored.
import json

from commands import command, num, page, name_of

# A few seeded books; "burl"/"bspic"/banner "url" are paths on this server (host and port filled per request).
BOOKS = [
    {"bid": "1", "bname": "The River Road", "author": "Ann Lee", "press": "North Press", "ptime": "2012-05",
     "des": "A family follows the river south over one long summer.", "star": 4, "hot": 30},
    {"bid": "2", "bname": "Cooking with Rice", "author": "Tom Hale", "press": "Kitchen House", "ptime": "2010-11",
     "des": "Two hundred ways to cook rice.", "star": 3, "hot": 20},
    {"bid": "3", "bname": "Night Garden", "author": "Mia Stone", "press": "North Press", "ptime": "2014-02",
     "des": "", "star": 5, "hot": 10},
]
BANNERS = [{"type": "Novels", "id": "novels"}, {"type": "Cooking", "id": "cooking"}]


def base_url(ctx):
    return "http://%s:%s/" % (ctx["host"], ctx["port"])


def book_json(ctx, b):
    out = {k: v for k, v in b.items() if k != "hot"}
    out["bspic"] = base_url(ctx) + "files/book%s.png" % b["bid"]
    out["burl"] = base_url(ctx) + "books/page?bid=%s" % b["bid"]
    return out


def book_shares(st, bid):
    """The stored book feeds about the book bid, newest first."""
    out = []
    for f in sorted(st.feeds.values(), key=lambda f: -f["FeedId"]):
        if f.get("Type") != "book":
            continue
        try:
            msg = json.loads(f.get("Message") or "{}")
        except ValueError:
            continue
        if isinstance(msg, dict) and str(msg.get("bid", "")) == str(bid):
            out.append((f, msg))
    return out


@command("GETHOTBOOKS")
def hot_books(st, b, ctx):
    books = sorted(BOOKS, key=lambda x: -(x["hot"] + len(book_shares(st, x["bid"]))))
    part, code = page(books, b.get("Code"), b.get("Rows"))
    banners = [{"type": e["type"], "pic": base_url(ctx) + "files/banner_%s.png" % e["id"],
                "url": base_url(ctx) + "books/type?id=%s" % e["id"]} for e in BANNERS]
    return {"Result": 1, "Code": code, "List": [book_json(ctx, x) for x in part], "Banners": banners}


@command("SEARCHBOOKS")
def search_books(st, b, ctx):
    key = (b.get("Key") or "").strip().lower()
    if not key:
        return {"Result": 0, "Code": "", "List": []}
    found = [x for x in BOOKS if key in x["bname"].lower() or key in x["author"].lower()]
    part, code = page(found, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "List": [book_json(ctx, x) for x in part]}


@command("GETBOOKCOMMENTS")
def book_comments(st, b, ctx):
    shares = book_shares(st, b.get("BookId"))
    part, code = page(shares, b.get("Code"), b.get("Rows"))
    rows = []
    for f, msg in part:
        u = st.user(f["Uid"]) or {}
        rows.append({"FeedId": f["FeedId"], "Uid": f["Uid"], "NickName": name_of(u) if u else "",
                     "HeadPic": u.get("HeadPic", ""), "Star": num(msg.get("mystar", msg.get("star"))),
                     "Message": msg.get("msg", ""), "DateLine": f["DateLine"]})
    return {"Result": 1, "Code": code, "CommentNum": len(shares), "List": rows}
