# Stand-in for the movie and music commands of the older version's screens (activity.MovieMainActivity with
# fragment.MovieFragment, activity.EnlistMoviceActivity, activity.MusicAlbumListActivity, MusicMainPageActivity),
# written from their tasks: the movie lists (tab 0 showing now, tab 1 coming soon) in the shape of
# AppUtils.parseMovieString, enlisting for a movie, the music albums and the songs of an album in the shape of a
# music feed's Message (AppUtils.parseMusicString).
import json

from commands import command, num, page, need_me, feed_json
from state import now

# A few seeded movies; "pic" is a path on this server (host and port filled per request). "sharenum" is the
# seeded count of people enlisted, to which the stored enlists and movie shares are added.
MOVIES = [
    {"id": "m1", "name": "The Long Harbor", "director": "Ann Lee", "actors": "Tom Hale, Mia Stone",
     "types": "Drama", "runtime": "118", "showdate": "2014-05-01", "sharenum": 12, "point": "8.1", "tab": 0},
    {"id": "m2", "name": "Rocket Summer", "director": "Joe Park", "actors": "Lin Yu",
     "types": "Comedy", "runtime": "95", "showdate": "2014-04-18", "sharenum": 5, "point": "7.2", "tab": 0},
    {"id": "m3", "name": "Winter Lights", "director": "Sara Moss", "actors": "Ben Cole, Eva Lind",
     "types": "Romance", "runtime": "104", "showdate": "2014-07-10", "sharenum": 0, "point": "", "tab": 1},
]
# Albums by number (the app names them from its own array album_list, indexed by the number minus one).
ALBUMS = {
    "1": [{"sid": "9001", "sname": "Morning Road", "author": "The Quiet Band", "time": 185},
          {"sid": "9002", "sname": "Blue Window", "author": "The Quiet Band", "time": 201}],
    "2": [{"sid": "9003", "sname": "Paper Boats", "author": "Lena Fox", "time": 174}],
    "3": [{"sid": "9004", "sname": "City Rain", "author": "Max Reed", "time": 230},
          {"sid": "9005", "sname": "Late Train", "author": "Max Reed", "time": 199},
          {"sid": "9006", "sname": "Harbor Lights", "author": "Max Reed", "time": 210}],
}


def base_url(ctx):
    return "http://%s:%s/" % (ctx["host"], ctx["port"])


def enlists(st, mid):
    """The stored enlists for the movie mid (kept with the user actions)."""
    return [a for a in st.actions if a.get("Type") == "enlist_movie" and a.get("MovieId") == mid]


def movie_shares(st, mid):
    n = 0
    for f in st.feeds.values():
        if f.get("Type") != "movie":
            continue
        try:
            msg = json.loads(f.get("Message") or "{}")
        except ValueError:
            continue
        if isinstance(msg, dict) and str(msg.get("id", "")) == mid:
            n += 1
    return n


def movie_json(st, ctx, m):
    out = {k: v for k, v in m.items() if k != "tab"}
    out["pic"] = base_url(ctx) + "files/movie_%s.png" % m["id"]
    out["buyurl"] = base_url(ctx) + "movies/buy?id=%s" % m["id"]
    out["sharenum"] = m["sharenum"] + len(enlists(st, m["id"])) + movie_shares(st, m["id"])
    return out


@command("GETMOVIELIST")
def movie_list(st, b, ctx):
    tab = num(b.get("Type"))
    part, code = page([m for m in MOVIES if m["tab"] == tab], b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "List": [movie_json(st, ctx, m) for m in part]}


@command("ENLISTMOVIE")
def enlist_movie(st, b, ctx):
    me = need_me(ctx)
    mid = str(b.get("MovieId") or "")
    if not any(m["id"] == mid for m in MOVIES):
        return {"Result": 0}
    st.actions.append({"Type": "enlist_movie", "Uid": me["Uid"], "MovieId": mid,
                       "Message": b.get("Message", ""), "Time": now()})
    return {"Result": 1, "Num": movie_json(st, ctx, next(m for m in MOVIES if m["id"] == mid))["sharenum"]}


def song_json(ctx, album, s):
    out = dict(s, innerid=album)
    out["slink"] = base_url(ctx) + "files/song_%s.mp3" % s["sid"]
    out["sspic"] = base_url(ctx) + "files/song_%s_s.png" % s["sid"]
    out["sbpic"] = base_url(ctx) + "files/song_%s_b.png" % s["sid"]
    return out


@command("GETMUSICALBUMS")
def music_albums(st, b, ctx):
    return {"Result": 1, "List": [{"id": k, "num": len(v), "pic": base_url(ctx) + "files/album_%s.png" % k}
                                  for k, v in sorted(ALBUMS.items(), key=lambda kv: num(kv[0]))]}


@command("GETALBUMSONGS")
def album_songs(st, b, ctx):
    songs = ALBUMS.get(str(b.get("AlbumId") or ""))
    if songs is None:
        return {"Result": 0, "Code": "", "List": []}
    part, code = page(songs, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "List": [song_json(ctx, str(b.get("AlbumId")), s) for s in part]}


def album_feeds(st, inner):
    """The stored music feeds whose song is of album number inner, newest first."""
    out = []
    for f in sorted(st.feeds.values(), key=lambda f: -f["FeedId"]):
        if f.get("Type") != "music" or f.get("Delflag"):
            continue
        try:
            msg = json.loads(f.get("Message") or "{}")
        except ValueError:
            continue
        if isinstance(msg, dict) and str(msg.get("innerid", "")) == inner:
            out.append(f)
    return out


@command("GETALBUMFEEDS")
def album_feed_list(st, b, ctx):
    feeds, code = page(album_feeds(st, str(b.get("InnerId") or "")), b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "Feeds": [feed_json(st, f, ctx["me"], nested=False) for f in feeds]}
