# Stand-in for the app's backend, written from the app's callers: one handler per "Command" that
# utils.JsonRequestUtils, api.* and net.request.* post, answering in the shape their parsers read.
import json
import math
import struct
import zlib
import base64

from state import enc, dec, now

HANDLERS = {}
# Commands that need no signed-in user and never answer SessionId 0.
PUBLIC = {"GETDOMAINLISTBETA", "GETCONFIG", "GETMODCONFIG", "GETCHECKCODE", "GETDINAMICCODE",
          "JUDGEDYNAMICCODE", "GETISREGISTER", "USERREGISTER", "LOGIN", "PWDYNAMICCODE", "JUDGEPWCODE",
          "PWALTERPASSWORD", "APPUPDATE", "GETSERVER"}


def command(*names):
    def wrap(fn):
        for n in names:
            HANDLERS[n] = fn
        return fn
    return wrap


def num(v, default=0):
    try:
        return int(float(v))
    except (TypeError, ValueError):
        return default


def page(items, code, rows, default_rows=20):
    start = num(code)
    rows = num(rows, default_rows) or default_rows
    part = items[start:start + rows]
    nxt = start + len(part)
    return part, (str(nxt) if nxt < len(items) else "")


def distance_km(lat1, lng1, lat2, lng2):
    try:
        lat1, lng1, lat2, lng2 = map(float, (lat1, lng1, lat2, lng2))
    except (TypeError, ValueError):
        return None
    p = math.pi / 180
    a = (math.sin((lat2 - lat1) * p / 2) ** 2 +
         math.cos(lat1 * p) * math.cos(lat2 * p) * math.sin((lng2 - lng1) * p / 2) ** 2)
    return 12742 * math.asin(math.sqrt(a))


def show_distance(km):
    if km is None:
        return ""
    return "%dm" % (km * 1000) if km < 1 else "%.1fkm" % km


# --- users ------------------------------------------------------------------------------
PROFILE = ("FirstName", "LastName", "HeadPic", "Birthday", "Sex", "Job", "Sign", "School", "Marriage",
           "Pet", "Eat", "Smoke", "Religion", "Educ", "LookingFor", "FacebookInfo", "HBackGround")


def base_info(st, u):
    uid = u["Uid"]
    info = {"Uid": uid, "UserId": enc(u["UserId"]), "TelCode": u.get("TelCode", ""),
            "Initialization": u.get("Initialization", 0), "XPid": u["XPid"], "Status": 1,
            "VNum": u.get("VNum", 0), "Honour": u.get("Honour", 0), "UTP": u.get("UTP", 1),
            "PwdExists": 1 if u.get("Password") else 0, "RegisterTime": u["RegisterTime"],
            "FacebookUid": u.get("FacebookUid", ""),
            "Fans": {"num": len(st.fans_of(uid))}, "Follows": {"num": len(st.friends_of(uid))},
            "Feeds": {"num": sum(1 for f in st.feeds.values() if f["Uid"] == uid)}}
    for k in PROFILE:
        if u.get(k) not in (None, ""):
            info[k] = u[k]
    return info


def line_info(st, u, me=None):
    info = {"Uid": u["Uid"], "Lat": u.get("Lat", ""), "Lng": u.get("Lng", ""), "City": u.get("City", ""),
            "LastTm": u.get("LastTm", u["RegisterTime"]), "ShowTm": str(u.get("LastTm", u["RegisterTime"]))}
    km = distance_km(me.get("Lat"), me.get("Lng"), u.get("Lat"), u.get("Lng")) if me else None
    if km is not None:
        info["ShowDistance"] = show_distance(km)
        info["DisP"] = "%.3f" % km
    return info


def name_of(u):
    return ("%s %s" % (u.get("FirstName", ""), u.get("LastName", ""))).strip() or u["UserId"]


def friend_item(st, row, key="Fuid", other=None):
    other = other if other is not None else row[1]
    u = st.user(other) or {}
    item = {key: other, "FriendId": row[2], "FuserId": enc(u.get("UserId", "")),
            "Status": 1 if st.follow_row(row[1], row[0]) else 0, "TelCode": u.get("TelCode", ""),
            "HeadPic": u.get("HeadPic", ""), "FirstName1": u.get("FirstName", ""),
            "LastName1": u.get("LastName", ""), "Birthday": u.get("Birthday", ""), "Sex": u.get("Sex", 0),
            "Sign": u.get("Sign", ""), "XPid": u.get("XPid", 0), "Vnum": u.get("VNum", 0),
            "VNum": u.get("VNum", 0), "UTP": u.get("UTP", 1), "ToAllowMyFeed": bool(row[4])}
    for k in ("Job", "School", "Marriage", "Pet", "Eat", "Smoke", "Religion", "Educ", "LookingFor"):
        if u.get(k) not in (None, ""):
            item[k] = u[k]
    return item


def need_me(ctx):
    if not ctx["me"]:
        raise Refused()
    return ctx["me"]


class Refused(Exception):
    pass


@command("GETDOMAINLISTBETA")
def domain_list(st, b, ctx):
    host, port, chat = ctx["host"], ctx["port"], ctx["chat_port"]

    def entry(path, p=port, scheme="http"):
        return {"1": [{"Scheme": scheme, "Host": host, "Port": str(p), "Path": path}]}
    return {"Result": 1, "DomainList": {
        "ping": entry("/"), "main": entry("/"), "main-ssl": entry("/"), "coupon_help": entry("/coupon_help/"),
        "img_read": entry("/files/"), "img_upload": entry("/upload"), "img_boot": entry("/files/"),
        "message": entry("", chat), "web": entry(""), "school": entry("/"), "statistical": entry("/stat"),
        "game_statistic": entry("/stat"), "gps_open": entry("/")}}


@command("GETSERVER")
def get_server(st, b, ctx):
    me = ctx["me"]
    if not me:
        return {"Result": 0}
    uid = me["Uid"]
    mine = [n for n in st.notices if n["ToUid"] == uid and not n["read"]]
    visible = [f["FeedId"] for f in st.feeds.values() if f["Uid"] == uid or f["Uid"] in st.friends_of(uid)]
    times = [row[3] for row in st.follows if uid in row[:2]] or [0]
    return {"Result": 1, "Server": {
        "FriendCTime": max(times), "NotificaitonCTime": max([n["ChangeTime"] for n in mine] or [0]),
        "MemberCTime": me.get("ChangeTime", me["RegisterTime"]), "MessageCTime": 0,
        "FeedEndId": max(visible or [0]), "DomainCTime": 1, "Version": str(ctx["header"].get("Version", "")),
        "Force": 0, "CsMemberCTime": 0, "ConfigCTime": 1,
        "BLCTime": max([x[2] for x in st.blacklist if x[0] == uid] or [0]), "SchoolCTime": 0,
        "ResourceCTime": 0, "CurrentTime": now()}}


@command("GETCONFIG")
def get_config(st, b, ctx):
    return {"Result": 1, "Time": 1, "List": [dict(c, Stm=1) for c in st.seed["configs"]]}


@command("GETMODCONFIG")
def get_mod_config(st, b, ctx):
    return {"result": 1, "code": st.seed["mod_config"]}


@command("APPUPDATE")
def app_update(st, b, ctx):
    # The latest build the server knows (POST /stub/release), when newer than the one asking;
    # else the one asking is the latest.
    v = str(ctx["header"].get("Version", ""))
    if st.release and num(st.release.get("LastVersion")) > num(v):
        return dict(st.release)
    return {"AppName": "", "ApkURL": "", "VerName": v, "LastVersion": v, "Force": "0", "Description": ""}


# --- accounts -----------------------------------------------------------------------------
FONT = {"0": "111101101101111", "1": "010110010010111", "2": "111001111100111", "3": "111001111001111",
        "4": "101101111001001", "5": "111100111001111", "6": "111100111101111", "7": "111001001001001",
        "8": "111101111101111", "9": "111101111001111"}


def code_png(code, scale=4):
    """A small grey-scale PNG showing the digits of code (check-code picture)."""
    w, h = (len(code) * 4 + 1) * scale, 7 * scale
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            cx, cy = x // scale, y // scale - 1
            i, dx = divmod(cx - 1, 4)
            on = 0 <= cy < 5 and 0 <= i < len(code) and dx < 3 and cx >= 1 and FONT[code[i]][cy * 3 + dx] == "1"
            row.append(0 if on else 255)
        rows.append(bytes(row))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    png = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 0, 0, 0, 0)) +
           chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b""))
    return base64.b64encode(png).decode("ascii")


@command("GETCHECKCODE")
def get_check_code(st, b, ctx):
    return {"Result": 1, "CheckCode": code_png(st.issue_code("check", 4))}


@command("GETDINAMICCODE")
def get_dynamic_code(st, b, ctx):
    phone = b.get("PhoneNumberReal") or dec(b.get("PhoneNumber", ""))
    if not phone:
        return {"Result": 0}
    st.issue_code("dyn:" + phone, 4)
    return {"Result": 1}


@command("JUDGEDYNAMICCODE")
def judge_dynamic_code(st, b, ctx):
    phone = dec(b.get("PhoneNumber", ""))
    return {"Result": "1" if st.codes.get("dyn:" + phone) == str(b.get("DynamicCode")) else "0"}


@command("GETISREGISTER")
def is_register(st, b, ctx):
    return {"Result": "1" if st.user_by_login(dec(b.get("PhoneNumber", ""))) else "0"}


def create_user(st, login, password="", **profile):
    uid = st.next_id("uid")
    u = {"Uid": uid, "UserId": login, "Password": password or "", "XPid": 100000 + uid,
         "RegisterTime": now(), "ChangeTime": now(), "LastTm": now()}
    u.update({k: v for k, v in profile.items() if k in PROFILE + ("FacebookUid", "TelCode") and v not in (None, "")})
    st.users[str(uid)] = u
    return u


@command("USERREGISTER")
def user_register(st, b, ctx):
    login = dec(b.get("UserId", "")) or dec(b.get("PhoneNumber", ""))
    if not login:
        return {"Result": "0"}
    if st.user_by_login(login):
        return {"Result": "0", "Message": "USER_ALREADY_REGISTERED"}
    issued = st.codes.get("dyn:" + login)
    if issued and b.get("DynamicCode") not in (None, "", issued):
        return {"Result": "0", "Message": "DYNAMIC_CODE_IS_NOT_CORRECT"}
    u = create_user(st, login, b.get("Password"), TelCode=b.get("Country", ""), **b)
    st.codes.pop("dyn:" + login, None)
    token = st.new_token(u["Uid"])
    ctx["me"], ctx["token"] = u, token
    return {"Result": "1", "Uid": u["Uid"], "XPid": u["XPid"], "ResId": 1, "SessionIdCode": token}


@command("LOGIN")
def login(st, b, ctx):
    fb = num(b.get("FacebookUid"))
    login_id = b.get("LoginId") or dec(b.get("UserId", ""))
    new = 0
    if fb > 0:
        u = next((x for x in st.users.values() if num(x.get("FacebookUid")) == fb), None)
        if not u:
            u = create_user(st, login_id or "fb%d" % fb, "", FacebookUid=fb, LastName=b.get("LastName"),
                            HeadPic=b.get("HeadPic"), Sex=b.get("Sex"), Birthday=b.get("Birthday"),
                            FacebookInfo=b.get("FacebookInfo"))
            new = 1
    else:
        u = st.user_by_login(login_id)
        if not u:
            return {"Result": "0", "Message": "USER_NOT_REGISTERED", "CheckCode": ""}
        fails = u.get("Fails", 0)
        if fails >= 3 and str(b.get("CheckCode", "")) != st.codes.get("check"):
            return {"Result": "0", "Message": "CHECK_CODE", "CheckCode": code_png(st.issue_code("check", 4))}
        dyn = b.get("DynamicCode")
        ok = (dyn and dyn in (st.codes.get("dyn:" + u["UserId"]), st.codes.get("pw:" + u["UserId"]))) or \
             (not dyn and u.get("Password") and b.get("Password") == u["Password"])
        if not ok:
            u["Fails"] = fails + 1
            return {"Result": "0", "Message": "PASS_WORD_IS_NOT_CORRECT", "CheckCode": ""}
        u["Fails"] = 0
        st.codes.pop("check", None)
        if dyn:
            st.codes.pop("dyn:" + u["UserId"], None)
            st.codes.pop("pw:" + u["UserId"], None)
    token = st.new_token(u["Uid"])
    ctx["me"], ctx["token"] = u, token
    u["LastTm"] = now()
    return {"Result": "1", "Uid": u["Uid"], "ResId": 1, "SessionIdCode": token, "CheckCode": "",
            "IsNew": new, "UserInfo": base_info(st, u)}


@command("CHECKFRIENDEXIST")
def check_friend_exist(st, b, ctx):
    me = need_me(ctx)
    return {"Result": 1, "HasFriend": 1 if st.friends_of(me["Uid"]) else 0}


@command("LOGOUT")
def logout(st, b, ctx):
    me = need_me(ctx)
    st.sessions.pop(ctx.get("token") or "", None)
    return {"Result": 1, "Message": "", "PwdNull": 0 if me.get("Password") else 1}


@command("ALTERPASSWORD")
def alter_password(st, b, ctx):
    me = need_me(ctx)
    if me.get("Password") and b.get("OldPassword") != me["Password"]:
        return {"Result": 0, "Message": "The password is wrong"}
    me["Password"] = b.get("NewPassword", "")
    return {"Result": 1, "Message": "SUCCESS"}


@command("PWDYNAMICCODE")
def pw_dynamic_code(st, b, ctx):
    u = st.user_by_login(dec(b.get("PhoneNumber", "")))
    if not u:
        return {"Result": 0, "Message": "USER_NOT_REGISTERED"}
    st.issue_code("pw:" + u["UserId"], 4)
    return {"Result": 1}


@command("JUDGEPWCODE")
def judge_pw_code(st, b, ctx):
    phone = dec(b.get("PhoneNumber", ""))
    return {"Result": "1" if st.codes.get("pw:" + phone) == str(b.get("PasswordCode")) else "0"}


@command("PWALTERPASSWORD")
def pw_alter_password(st, b, ctx):
    u = st.user_by_login(dec(b.get("PhoneNumber", "")))
    if not u or st.codes.get("pw:" + u["UserId"]) != str(b.get("PasswordCode")):
        return {"Result": "0"}
    u["Password"] = b.get("NewPassword", "")
    st.codes.pop("pw:" + u["UserId"], None)
    return {"Result": "1"}


@command("GETUSERINFO_BETA")
def user_info(st, b, ctx):
    u = st.user(b.get("Uid"))
    if not u:
        return {"Result": 0}
    me = ctx["me"]
    if me and me["Uid"] != u["Uid"]:
        st.visits.append([me["Uid"], u["Uid"], now()])
        u["VNum"] = u.get("VNum", 0) + 1
    return {"Result": 1, "ChangeTime": u.get("ChangeTime", 0), "UserInfo": base_info(st, u)}


@command("GETFOOTPRINT")
def footprint(st, b, ctx):
    uid = num(b.get("Uid"))
    seen = []
    for f in sorted(st.feeds.values(), key=lambda f: f["FeedId"]):
        if f["Uid"] == uid and f.get("Country") and f["Country"] not in seen:
            seen.append(f["Country"])
    return {"Result": 1, "FootPrint": [{"Country": c, "Flag": c} for c in seen]}


@command("GETUSERSINFO")
def users_info(st, b, ctx):
    fields = b.get("Fields") or ["BaseInfo"]
    data = {}
    for uid in b.get("Uids") or []:
        u = st.user(uid)
        if not u:
            continue
        item = {}
        if "BaseInfo" in fields:
            item["BaseInfo"] = base_info(st, u)
        if "LineInfo" in fields:
            item["LineInfo"] = line_info(st, u, ctx["me"])
        if "Honour" in fields:
            item["Honour"] = [u.get("Honour", 0)]
        if "AddrInfo" in fields and u.get("City"):
            item["AddrInfo"] = [{"addr": u["City"]}]
        data[str(u["Uid"])] = item
    return {"Result": 1, "Data": data}


@command("EDITUSERINFO_BETA")
def edit_user_info(st, b, ctx):
    me = need_me(ctx)
    for k in PROFILE + ("Initialization",):
        if k in b and b[k] is not None:
            me[k] = b[k]
    me["ChangeTime"] = now()
    return {"Result": 1, "ChangeTime": me["ChangeTime"]}


@command("ADDHEADERS")
def add_headers(st, b, ctx):
    # Keeps the pictures the user has worn as head picture, newest first.
    me = need_me(ctx)
    new = [str(x) for x in b.get("Headers") or [] if x]
    if not new:
        return {"Result": 0}
    me["Headers"] = new + [x for x in me.get("Headers", []) if x not in new]
    return {"Result": 1}


@command("USERREPORT")
def user_report(st, b, ctx):
    need_me(ctx)
    st.reports.append(dict(b, Time=now()))
    return {"Result": 1}


@command("UPLOADUSERACTION")
def upload_user_action(st, b, ctx):
    st.actions.append(dict(b, Time=now()))
    return {"result": 1}


@command("UPDATEACTTIME")
def update_act_time(st, b, ctx):
    need_me(ctx)["LastTm"] = now()
    return {"Result": 1}


@command("GETUSERACTTM")
def user_act_time(st, b, ctx):
    data = [{"uid": u["Uid"], "time": u.get("LastTm", 0)} for u in map(st.user, b.get("uids") or []) if u]
    return {"Result": 1, "data": data}


@command("SETUSERLOCATION")
def set_location(st, b, ctx):
    me = need_me(ctx)
    h = ctx["header"]
    me.update({"Lat": b.get("Lat", h.get("Lat", "")), "Lng": b.get("Lng", h.get("Lng", "")),
               "City": b.get("City", h.get("City", "")), "LastTm": now()})
    return {"Result": 1, "Model": st.seed["function_model"]}


@command("GETRESOURCE")
def get_resource(st, b, ctx):
    # This server keeps no downloadable resource packs: every asked id is reported disabled.
    return {"Result": 1, "ResList": [], "ResDisabled": [num(i) for i in b.get("ResIds") or []]}


# --- friends -------------------------------------------------------------------------------
def follow(st, a, b_uid, allow=1):
    row = st.follow_row(a, b_uid)
    if not row:
        row = [int(a), int(b_uid), st.next_id("friend"), now(), allow]
        st.follows.append(row)
    return row


@command("ADDFRIEND_BETA")
def add_friends(st, b, ctx):
    me = need_me(ctx)
    rows = []
    for item in b.get("FriendList") or []:
        other = num(item.get("Fuid"))
        if not st.user(other) or other == me["Uid"] or st.blocked(other, me["Uid"]):
            continue
        rows.append(follow(st, me["Uid"], other, num(item.get("AllowMyFeed"), 1)))
        st.requests = [r for r in st.requests if not (r[0] == other and r[1] == me["Uid"])]
        st.notify(other, me["Uid"], "friendNotice", name_of(me))
    if not rows:
        return {"Result": 0}
    return {"Result": 1, "ChangeTime": now(), "FriendList": [friend_item(st, r) for r in rows]}


@command("DELETEFRIENDS_BETA")
def delete_friends(st, b, ctx):
    me = need_me(ctx)
    gone = {num(x) for x in b.get("FriendList") or []}
    st.follows = [r for r in st.follows if not (r[0] == me["Uid"] and r[1] in gone)]
    return {"Result": 1, "ChangeTime": now()}


@command("FRIEND_REQUEST")
def friend_request(st, b, ctx):
    me = need_me(ctx)
    other = num(b.get("FriendId"))
    if not st.user(other) or other == me["Uid"] or st.blocked(other, me["Uid"]):
        return {"Result": 0}
    st.requests.append([me["Uid"], other, b.get("VerificationCode", ""), now()])
    st.notify(other, me["Uid"], "friendApply", b.get("VerificationCode", ""))
    return {"Result": 1}


@command("GETFRIENDLISTSIMPLE")
def friend_list(st, b, ctx):
    uid = num(b.get("Uid")) or need_me(ctx)["Uid"]
    rows = [r for r in st.follows if r[0] == uid]
    part, code = page(rows, b.get("Code"), b.get("Rows"), 1000)
    return {"Result": 1, "FriendList": [friend_item(st, r) for r in part], "Code": code,
            "FriendCTime": max([r[3] for r in rows] or [0])}


@command("GETFANSLISTSIMPLE")
def fans_list(st, b, ctx):
    uid = num(b.get("Uid")) or need_me(ctx)["Uid"]
    rows = [r for r in st.follows if r[1] == uid]
    part, code = page(rows, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "FansList": [friend_item(st, r, "FansUid", r[0]) for r in part], "Code": code}


@command("PUSHFRIENDS")
def push_friends(st, b, ctx):
    me = need_me(ctx)
    mine = set(st.friends_of(me["Uid"]))
    others = [u for u in st.users.values() if u["Uid"] != me["Uid"] and u["Uid"] not in mine
              and not st.blocked(me["Uid"], u["Uid"])]
    return {"Result": 1, "List": [{"UserName": name_of(u), "HeadPic": u.get("HeadPic", ""), "Id": u["Uid"],
                                   "IdType": 1} for u in others[:20]]}


@command("GETLASTVISITERS")
def last_visitors(st, b, ctx):
    uid = num(b.get("Uid")) or need_me(ctx)["Uid"]
    latest = {}
    for v, target, t in st.visits:
        if target == uid:
            latest[v] = t
    users = sorted(latest.items(), key=lambda x: -x[1])[:num(b.get("Len"), 20) or 20]
    return {"Result": 1, "Time": now(), "Users": [
        {"Uid": v, "HeadPic": st.user(v).get("HeadPic", ""), "NickName": name_of(st.user(v)), "Tm": t}
        for v, t in users if st.user(v)]}


@command("ADDBLACKLIST")
def add_blacklist(st, b, ctx):
    me = need_me(ctx)
    for t in b.get("TUids") or []:
        if st.user(t) and not st.blocked(me["Uid"], t):
            st.blacklist.append([me["Uid"], num(t), now()])
            st.follows = [r for r in st.follows if not (r[0] == num(t) and r[1] == me["Uid"])]
    return {"Result": 1}


@command("DELBLACKLIST")
def del_blacklist(st, b, ctx):
    me = need_me(ctx)
    gone = {num(t) for t in b.get("TUids") or []}
    st.blacklist = [x for x in st.blacklist if not (x[0] == me["Uid"] and x[1] in gone)]
    return {"Result": 1}


@command("GETBLACKLIST")
def get_blacklist(st, b, ctx):
    uid = num(b.get("Uid")) or need_me(ctx)["Uid"]
    users = {}
    for x in st.blacklist:
        u = st.user(x[1])
        if x[0] == uid and u:
            users[str(x[1])] = {"Uid": x[1], "NickName": name_of(u), "HeadPic": u.get("HeadPic", ""), "Tm": x[2]}
    return {"Result": 1, "Users": users}


def nearest_users(st, me, lat, lng, sex=""):
    found = []
    for u in st.users.values():
        if u["Uid"] == me.get("Uid") or st.blocked(u["Uid"], me.get("Uid", 0)):
            continue
        if sex not in ("", "-1", "2", "None") and str(u.get("Sex", "")) != sex:
            continue
        km = distance_km(lat, lng, u.get("Lat"), u.get("Lng"))
        found.append((km if km is not None else 1e9, u, km))
    found.sort(key=lambda x: x[0])
    return found


def around_item(u, km):
    return {"uid": u["Uid"], "name": name_of(u), "headpic": u.get("HeadPic", ""),
            "birthday": u.get("Birthday", ""), "tm": u.get("LastTm", 0), "sex": u.get("Sex", 0),
            "lat": u.get("Lat", ""), "lng": u.get("Lng", ""), "show_tm": str(u.get("LastTm", "")),
            "dis": show_distance(km), "dis_p": "" if km is None else "%.3f" % km,
            "marriage": u.get("Marriage", 0), "sign": u.get("Sign", ""), "action_type": "default",
            "action": {"sign": u.get("Sign", ""), "lastfoots": "", "job": num(u.get("Job")),
                       "school": num(u.get("School"))}}


@command("GETAROUNDUSERS_BETA")
def around_users(st, b, ctx):
    me = ctx["me"] or {}
    found = nearest_users(st, me, b.get("lat") or me.get("Lat"), b.get("lng") or me.get("Lng"), str(b.get("sex", "")))
    part, code = page(found, b.get("code"), b.get("rows"))
    return {"result": 1, "code": code, "data": [around_item(u, km) for _, u, km in part]}


@command("PUSH_NEARBY")
def push_nearby(st, b, ctx):
    # People near lat/lng, nearest first, 20 a time; Code is the next offset, -1 after the last page.
    me, h = ctx["me"] or {}, ctx["header"]
    found = nearest_users(st, me, b.get("lat") or h.get("Lat") or me.get("Lat"),
                          b.get("lng") or h.get("Lng") or me.get("Lng"))
    start = max(0, num(b.get("Code")))
    part = found[start:start + 20]
    nxt = start + len(part) if start + len(part) < len(found) else -1
    return {"Result": 1, "Code": nxt, "List": [around_item(u, km) for _, u, km in part]}


# --- feeds, comments, praises ---------------------------------------------------------------
def comment_json(st, c):
    u = st.user(c["Uid"]) or {}
    out = dict(c, UserId=enc(u.get("UserId", "")), NickName=name_of(u) if u else "", HeadPic=u.get("HeadPic", ""))
    if c.get("ReplyUid"):
        out["ReplyUserId"] = enc((st.user(c["ReplyUid"]) or {}).get("UserId", ""))
    return out


def praise_json(st, p):
    u = st.user(p["Uid"]) or {}
    return dict(p, NickName=name_of(u) if u else "", PraHeadPic=u.get("HeadPic", ""),
                UserId=enc(u.get("UserId", "")), Sex=u.get("Sex", 0))


def feed_comments(st, fid):
    return sorted((c for c in st.comments.values() if c["Target"] == fid), key=lambda c: c["CommentId"])


def feed_praises(st, fid):
    return sorted((p for p in st.praises.values() if p["FeedId"] == fid), key=lambda p: p["Id"])


def feed_json(st, f, me=None, nested=True):
    u = st.user(f["Uid"]) or {}
    out = {k: v for k, v in f.items() if k not in ("Country", "Headers")}
    comments, praises = feed_comments(st, f["FeedId"]), feed_praises(st, f["FeedId"])
    out.update({"UserId": enc(u.get("UserId", "")), "FirstName": u.get("FirstName", ""),
                "LastName": u.get("LastName", ""), "HeadPic": u.get("HeadPic", ""),
                "CommentNum": len(comments), "PraiseNum": len(praises),
                "Friend": "1" if me and st.follow_row(me["Uid"], f["Uid"]) else "0",
                "IsFollowed": 1 if me and st.follow_row(me["Uid"], f["Uid"]) else 0,
                "ExpressionId": next((p["ExpressionId"] for p in praises if me and p["Uid"] == me["Uid"]), 0)})
    if nested:
        out["CommentList"] = [comment_json(st, c) for c in comments]
        out["PraiseList"] = [praise_json(st, p) for p in praises]
        parent = st.feeds.get(str(f.get("ReplyFeedId") or ""))
        if parent:
            out["ReplyFeed"] = feed_json(st, parent, me, nested=False)
    if isinstance(out.get("Other"), dict):
        out["Other"] = json.dumps(out["Other"])
    return out


def feed_users(st, feeds):
    seen = []
    for f in feeds:
        for uid in [f["Uid"]] + [c["Uid"] for c in feed_comments(st, f["FeedId"])]:
            if uid not in seen and st.user(uid):
                seen.append(uid)
    return [base_info(st, st.user(uid)) for uid in seen]


def visible(st, me, f):
    if not me:
        return True
    return not st.blocked(me["Uid"], f["Uid"]) and not st.blocked(f["Uid"], me["Uid"])


def newest(st, pred):
    return sorted((f for f in st.feeds.values() if pred(f)), key=lambda f: -f["FeedId"])


@command("ADDFEED")
def add_feed(st, b, ctx):
    me = need_me(ctx)
    src = b.get("Feed") or {}
    fid = st.next_id("feed")
    f = {"FeedId": fid, "Uid": me["Uid"], "DateLine": src.get("DateLine") or now(), "ChangeTime": now(),
         "Message": src.get("Message", ""), "Location": src.get("Location", ""), "Address": src.get("Address", ""),
         "District": src.get("District", ""), "AtUid": src.get("AtUid", ""), "Type": src.get("Type", ""),
         "PicNames": (src.get("PicNames") or "").strip(","), "Tags": src.get("Tags", ""),
         "Other": src.get("Other", ""), "ReplyFeedId": num(src.get("ReplyFeedId")),
         "Country": ctx["header"].get("Country", ""), "Hot": 0, "Delflag": 0}
    st.feeds[str(fid)] = f
    parent = st.feeds.get(str(f["ReplyFeedId"]))
    if parent:
        parent["ReplyNum"] = parent.get("ReplyNum", 0) + 1
    note = json.dumps([feed_json(st, f, None, nested=False)])
    for fan in st.fans_of(me["Uid"]):
        st.notify(fan, me["Uid"], "newFeed", note)
    return {"Result": 1, "FeedId": fid}


@command("DELFEED")
def del_feed(st, b, ctx):
    me = need_me(ctx)
    f = st.feeds.get(str(num(b.get("FeedId"))))
    # The app's only reader (CommentActivity.deleteFeed) takes Result "0" as done.
    if not f or f["Uid"] != me["Uid"]:
        return {"Result": "1"}
    del st.feeds[str(f["FeedId"])]
    st.comments = {k: c for k, c in st.comments.items() if c["Target"] != f["FeedId"]}
    st.praises = {k: p for k, p in st.praises.items() if p["FeedId"] != f["FeedId"]}
    return {"Result": "0"}


@command("CHECKFEED")
def check_feed(st, b, ctx):
    return {"Result": 1 if str(num(b.get("Code"))) in st.feeds else 0}


@command("GETFEEDLISTBETA")
def feed_list(st, b, ctx):
    me = need_me(ctx)
    circle = set(st.friends_of(me["Uid"])) | {me["Uid"]}
    start, end, rows = num(b.get("StartId")), num(b.get("EndId")), num(b.get("Rows"), 20) or 20
    at_me = num(b.get("AtMe")) == 1

    def pred(f):
        if at_me:
            return str(me["Uid"]) in str(f.get("AtUid", "")).split(",")
        # StartId: the last feed a list shows, whose older ones make its next page; -1: no bound
        return f["Uid"] in circle and visible(st, me, f) and (start <= 0 or f["FeedId"] < start) and (end <= 0 or f["FeedId"] < end)
    feeds = newest(st, pred)[:rows]
    return {"Result": 1, "FeedList": [feed_json(st, f, me) for f in feeds], "Users": feed_users(st, feeds)}


@command("GETAROUNDFEEDS")
def around_feeds(st, b, ctx):
    me = ctx["me"]
    feeds, code = page(newest(st, lambda f: visible(st, me, f)), b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "FeedList": [feed_json(st, f, me) for f in feeds],
            "Users": feed_users(st, feeds)}


@command("GETSOMEONEFEEDS")
def someone_feeds(st, b, ctx):
    me = ctx["me"]
    target = num(b.get("TargetUid")) or num(b.get("Uid"))
    if me and (st.blocked(target, me["Uid"])):
        return {"Result": 0}
    feeds, code = page(newest(st, lambda f: f["Uid"] == target), b.get("Code"), b.get("Rows"))
    users = {str(u["Uid"]): dict(u, NickName=name_of(st.user(u["Uid"]))) for u in feed_users(st, feeds)}
    return {"Result": 1, "Code": code, "Feeds": [feed_json(st, f, me, nested=False) for f in feeds],
            "Users": users,
            "Comments": {str(f["FeedId"]): [comment_json(st, c) for c in feed_comments(st, f["FeedId"])] for f in feeds},
            "Praises": {str(f["FeedId"]): [praise_json(st, p) for p in feed_praises(st, f["FeedId"])] for f in feeds}}


@command("GETNEWFEEDNUM")
def new_feed_num(st, b, ctx):
    me = need_me(ctx)
    circle = set(st.friends_of(me["Uid"]))
    end = num(b.get("EndId"))
    return {"Result": 1, "FeedNum": sum(1 for f in st.feeds.values() if f["Uid"] in circle and f["FeedId"] > end)}


@command("ADDFEEDHISTORY")
def add_feed_history(st, b, ctx):
    for fid in b.get("Feeds") or []:
        f = st.feeds.get(str(num(fid)))
        if f:
            f["VNum"] = f.get("VNum", 0) + 1
    return {"Result": 1}


@command("ADDPRAISE")
def add_praise(st, b, ctx):
    me = need_me(ctx)
    f = st.feeds.get(str(num(b.get("FeedId"))))
    if not f:
        return {"Result": 0, "Message": "FEED_NOT_EXIST"}
    p = next((p for p in st.praises.values() if p["FeedId"] == f["FeedId"] and p["Uid"] == me["Uid"]), None)
    if not p:
        pid = st.next_id("praise")
        p = st.praises[str(pid)] = {"Id": pid, "Uid": me["Uid"], "FeedId": f["FeedId"]}
    p.update({"ExpressionId": num(b.get("ExpressionId")), "ChangeTime": now()})
    st.notify(f["Uid"], me["Uid"], "newpraise",
              json.dumps({"FeedList": [feed_json(st, f, None, nested=False)], "PraiseList": [praise_json(st, p)]}))
    return {"Result": 1, "FeedId": str(f["FeedId"]), "Message": "", "result_code": len(feed_praises(st, f["FeedId"]))}


@command("ADDCOMMENT")
def add_comment(st, b, ctx):
    me = need_me(ctx)
    f = st.feeds.get(str(num(b.get("Target"))))
    if not f or not b.get("Message"):
        return {"Result": "0"}
    cid = st.next_id("comment")
    c = {"CommentId": cid, "Target": f["FeedId"], "TargetType": b.get("TargetType", ""), "Uid": me["Uid"],
         "Message": b["Message"], "ReplyId": num(b.get("ReplyId")), "ReplyUid": num(b.get("ReplyUid")),
         "ChangeTime": now()}
    st.comments[str(cid)] = c
    note = json.dumps({"CommentList": [comment_json(st, c)], "FeedList": [feed_json(st, f, None, nested=False)]})
    st.notify(f["Uid"], me["Uid"], "commentMyFeed", note)
    if c["ReplyUid"] and c["ReplyUid"] != f["Uid"]:
        st.notify(c["ReplyUid"], me["Uid"], "commentMyComment", note)
    return {"Result": "1", "CommentId": cid}


@command("DELCOMMENT")
def del_comment(st, b, ctx):
    me = need_me(ctx)
    c = st.comments.get(str(num(b.get("commentid"))))
    f = c and st.feeds.get(str(c["Target"]))
    if not c or me["Uid"] not in (c["Uid"], f and f["Uid"]):
        return {"result": "0"}
    del st.comments[str(c["CommentId"])]
    return {"result": "1"}


@command("GETCOMMENTLIST")
def comment_list(st, b, ctx):
    f = st.feeds.get(str(num(b.get("Target"))))
    if not f:
        return {"Result": 0, "CommentNum": 0, "CommentList": []}
    comments = feed_comments(st, f["FeedId"])
    start, end = num(b.get("StartId")), num(b.get("EndId"))
    part = [c for c in comments if c["CommentId"] > start and (not end or c["CommentId"] < end)]
    part = part[:num(b.get("Rows"), 20) or 20]
    return {"Result": 1, "CommentNum": len(comments), "CommentList": [comment_json(st, c) for c in part],
            "FeedList": [feed_json(st, f, ctx["me"], nested=False)],
            "PraiseList": [praise_json(st, p) for p in feed_praises(st, f["FeedId"])]}


@command("GETCOMMENTSFORAROUNDFEED")
def around_feed_comments(st, b, ctx):
    fid = num(b.get("FeedId"))
    comments = [c for c in feed_comments(st, fid) if c["CommentId"] > num(b.get("EndId"))]
    users = {str(c["Uid"]): dict(base_info(st, st.user(c["Uid"])), NickName=name_of(st.user(c["Uid"])))
             for c in comments if st.user(c["Uid"])}
    return {"Result": 1, "Comments": [comment_json(st, c) for c in comments], "Users": users}


@command("GETPRAISESFORAROUNDFEED")
def around_feed_praises(st, b, ctx):
    praises = feed_praises(st, num(b.get("FeedId")))
    users = {str(p["Uid"]): base_info(st, st.user(p["Uid"])) for p in praises if st.user(p["Uid"])}
    return {"Result": 1, "Praises": [praise_json(st, p) for p in praises], "Users": users}


@command("GETNOTIFICTIONLIST")
def notification_list(st, b, ctx):
    me = need_me(ctx)
    out = []
    for n in st.notices:
        if n["ToUid"] == me["Uid"] and not n["read"]:
            n["read"] = True
            u = st.user(n["FromUid"]) or {}
            out.append({"ToUid": str(n["ToUid"]), "FromUid": str(n["FromUid"]), "Type": n["Type"],
                        "FromUserId": enc(u.get("UserId", "")), "HeadPic": u.get("HeadPic", ""),
                        "Note": n["Note"], "Cont": n["Note"], "FirstName": u.get("FirstName", ""),
                        "LastName": u.get("LastName", ""), "DateLine": str(n["DateLine"]),
                        "ChangeTime": str(n["ChangeTime"])})
    return {"Result": 1, "Notice": out}


def tag_counts(st):
    counts = {}
    for f in st.feeds.values():
        for t in filter(None, (x.strip() for x in str(f.get("Tags", "")).replace("###", ",").split(","))):
            counts[t] = counts.get(t, 0) + 1
    return counts


def tag_json(st, name, counts):
    f = next((f for f in newest(st, lambda f: name in str(f.get("Tags", ""))) if f.get("PicNames")), None)
    return {"tag_name": name, "feed_num": counts.get(name, 0), "tag_pic": f["PicNames"].split(",")[0] if f else ""}


@command("GETPOPULARTAGS")
def popular_tags(st, b, ctx):
    counts = tag_counts(st)
    names = sorted(counts, key=lambda t: -counts[t])[:num(b.get("Rows"), 20) or 20]
    return {"Result": 1, "List": [tag_json(st, t, counts) for t in names]}


@command("GETHOTTOPICS")
def hot_topics(st, b, ctx):
    return {"Result": 1, "List": [{k: t[k] for k in ("id", "tp_name", "tp_pic")} for t in st.seed["topics"]]}


@command("GET_TOPIC_TAGS")
def topic_tags(st, b, ctx):
    counts = tag_counts(st)
    topic = next((t for t in st.seed["topics"] if t["id"] == num(b.get("tp_id"))), None)
    names = topic["tags"] if topic else []
    part, code = page(names, b.get("code"), b.get("rows"))
    return {"Result": 1, "code": code, "data": [tag_json(st, t, counts) for t in part]}


@command("GET_TAGS_INFO")
def tags_info(st, b, ctx):
    counts = tag_counts(st)
    names = b.get("tag_names") or []
    if isinstance(names, str):
        names = [x for x in names.split(",") if x]
    return {"Result": 1, "data": [tag_json(st, t, counts) for t in names]}


@command("SEARCH_TAGS")
def search_tags(st, b, ctx):
    counts = tag_counts(st)
    key = str(b.get("search_key", "")).lower()
    part, code = page(sorted(t for t in counts if key in t.lower()), b.get("code"), b.get("rows"))
    return {"Result": 1, "code": code, "data": [tag_json(st, t, counts) for t in part]}


@command("GET_TAG_FEEDS_RECENT", "GET_TAG_RECOMMEND_FEEDS")
def tag_feeds(st, b, ctx):
    me, tag = ctx["me"], str(b.get("TagName", ""))
    feeds = newest(st, lambda f: tag and tag in str(f.get("Tags", "")) and visible(st, me, f))
    if ctx["name"] == "GET_TAG_RECOMMEND_FEEDS":
        feeds.sort(key=lambda f: -len(feed_praises(st, f["FeedId"])))
    part, code = page(feeds, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "FeedList": [feed_json(st, f, me) for f in part],
            "Users": feed_users(st, part)}


# --- shops and coupons ------------------------------------------------------------------------
def businesses(st):
    return st.seed["businesses"]


def shop_star(st, biz):
    """The shop's rating, 1 to 5: the seed's rating and the users' stars averaged."""
    stars = [num(biz.get("Star"))] + [r["Star"] for r in st.ratings if r["BusinessId"] == biz["BusinessId"]]
    return int(sum(stars) / len(stars) + 0.5)


def business_json(st, biz, full=False, me=None):
    out = {k: v for k, v in biz.items() if k not in ("Coupon", "Circle", "Currency")}
    rates = [r["Star"] for r in st.ratings if r["BusinessId"] == biz["BusinessId"]]
    out["Star"] = str(shop_star(st, biz))
    # the stars this user gave (YelpDetailActivity's rating row)
    out["UserRate"] = next((r["Star"] for r in st.ratings if me and r["BusinessId"] == biz["BusinessId"]
                            and r["Uid"] == me["Uid"]), 0)
    out["FeedNum"] = str(sum(1 for f in st.feeds.values() if business_of(f) == biz["BusinessId"]))
    out["PraiseNum"] = str(len(rates))
    out["ShareUrl"] = "/coupon_help/?businessid=%d" % biz["BusinessId"]
    if me and me.get("Lat"):
        out["ShowDistance"] = show_distance(distance_km(me.get("Lat"), me.get("Lng"), biz["Lat"], biz["Lng"]))
    if full:
        out["Coupon"] = [coupon_json(st, biz, c) for c in biz.get("Coupon", [])]
        out["Similardata"] = [business_json(st, x) for x in businesses(st)
                              if x["Tag"] == biz["Tag"] and x is not biz or x.get("Circle") == biz.get("Circle") and x is not biz]
    return out


def sold_of(st, c, since=0, until=None):
    return sum(num(g.get("goods_num")) for o in st.orders for g in o.get("Goods", [])
               if num(g.get("goods_id")) == c["id"] and o["type"] != "hotel"
               and since * 1000 <= o["order_time"] < (until or now() + 1) * 1000)


def flash_round(st, c):
    """Today's (stm, etm) of the flash-sale round the coupon is in, or None."""
    if "flash" not in c:
        return None
    day = now() - now() % 86400
    start, end = st.seed["flash_sale"]["rounds"][c["flash"]["round"]]
    return day + start * 3600, day + end * 3600


def coupon_json(st, biz, c):
    out = {k: v for k, v in c.items() if k != "flash"}
    out.update(business_id=biz["BusinessId"], buy_num=sold_of(st, c), start_time=0, end_time=now() + 365 * 86400)
    when = flash_round(st, c)
    if when:
        out.update(limit_price=c["flash"]["limit_price"], limit_stm=when[0], limit_etm=when[1],
                   limit_num=max(0, c["flash"]["limit_num"] - sold_of(st, c, *when)))
    return out


def find_coupon(st, cid):
    return next(((x, c) for x in businesses(st) for c in x.get("Coupon", []) if c["id"] == num(cid)), (None, None))


def sale_json(st, biz, c, ctx):
    """One coupon as model.shop.GetAaysale / Jash_Sale read it: every value as text."""
    h = ctx["header"]
    circle = next((x["Name"] for x in st.seed["circles"] if x["Code"] == biz.get("Circle")), "")
    sold = sold_of(st, c)
    try:
        content = "\n".join(json.loads(c["des"]).get("app", []))
    except (ValueError, AttributeError):
        content = c["des"]
    return {"id": str(c["id"]), "good_name": c["title"], "pic": c["pic"], "PicNames": biz["PicNames"],
            "content": content, "buy_money": str(c["buy_money"]), "use_money": str(c["use_money"]),
            "num": str(c["num"]), "buy_num": str(sold), "re_num": str(max(0, c["num"] - sold)),
            "good_store": biz["Name"], "BusinessId": str(biz["BusinessId"]), "BusinessCircle": circle,
            "BusinessArea": biz["BusinessArea"], "Weight": str(biz.get("Hot", 0)), "show_currency": c["show_currency"],
            "ShowDistance": show_distance(distance_km(h.get("Lat"), h.get("Lng"), biz["Lat"], biz["Lng"]))}


@command("GETBUSINESSCOUPONINFO")
def business_coupon_info(st, b, ctx):
    biz, c = find_coupon(st, b.get("CouponId"))
    if not c:
        return {"result": 0}
    out = business_json(st, biz, me=ctx["me"])
    out["Coupon"] = [coupon_json(st, biz, c)]
    out["Others"] = [coupon_json(st, biz, x) for x in biz["Coupon"] if x is not c]
    return {"result": 1, "List": out}


@command("GETDAYSALE")
def day_sale(st, b, ctx):
    # The deal of the day: the seed's day-sale coupons one a day in turn.
    ids = st.seed["day_sale"]
    biz, c = find_coupon(st, ids[now() // 86400 % len(ids)]) if ids else (None, None)
    if not c:
        return {"Result": 0}
    return {"Result": 1, "List": sale_json(st, biz, c, ctx)}


@command("GETFLASHSALE")
def flash_sale(st, b, ctx):
    # Today's rounds, each with the coupons the seed puts in it and what is left of their flash stock.
    fs, day = st.seed["flash_sale"], now() - now() % 86400
    tabs = []
    for i, (start, end) in enumerate(fs["rounds"]):
        stm, etm = day + start * 3600, day + end * 3600
        goods = [dict(sale_json(st, biz, c, ctx), limit_stm=str(stm), limit_etm=str(etm),
                      limit_price=str(c["flash"]["limit_price"]), limit_num=str(coupon_json(st, biz, c)["limit_num"]))
                 for biz in businesses(st) for c in biz.get("Coupon", []) if c.get("flash", {}).get("round") == i]
        tabs.append({"stm": str(stm), "etm": str(etm), "Goods": goods})
    return {"Result": 1, "Data": {"Name": fs["Name"], "PicNames": fs["PicNames"], "content": fs["content"],
                                  "server_time": str(now()), "MoventList": tabs}}


def business_of(f):
    other = f.get("Other")
    if isinstance(other, str):
        try:
            other = json.loads(other) if other else {}
        except ValueError:
            other = {}
    return num((other or {}).get("BusinessId")) if isinstance(other, dict) else 0


def find_business(st, bid):
    return next((x for x in businesses(st) if x["BusinessId"] == num(bid)), None)


def order_by(items, spec, keys):
    """Sorts items by an OrderBy text such as "Star DESC" or "length(PriceRange) ASC"; keys maps the field."""
    field, _, way = str(spec or "").strip().rpartition(" ")
    fn = keys.get(field or way)
    return sorted(items, key=fn, reverse=way.upper() == "DESC") if fn else items


def biz_filter(st, b, lat=None, lng=None):
    items = list(businesses(st))
    pf = num(b.get("PfType"))
    if pf:
        items = [x for x in items if num(x["PfType"]) == pf]
    word = str(b.get("SearchWord", "") or "").lower()
    if word:
        items = [x for x in items if word in (x["Name"] + " " + x["Tag"] + " " + x["Info"]).lower()]
    far = lambda x: distance_km(lat, lng, x["Lat"], x["Lng"]) or 0
    return order_by(items, b.get("OrderBy"), {
        "Weight": lambda x: num(x.get("Hot")), "ShowDistance": far, "Star": lambda x: shop_star(st, x),
        "FeedNum": lambda x: sum(1 for f in st.feeds.values() if business_of(f) == x["BusinessId"]),
        "length(PriceRange)": lambda x: len(x.get("PriceRange", ""))})


@command("GETBUSINESSINFO")
def business_info(st, b, ctx):
    part, code = page(biz_filter(st, b, ctx["header"].get("Lat"), ctx["header"].get("Lng")), b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "BusinessList": [business_json(st, x, me=ctx["me"]) for x in part]}


@command("GETSEARCHBUSINESSINFO")
def search_business(st, b, ctx):
    part, code = page(biz_filter(st, b, ctx["header"].get("Lat"), ctx["header"].get("Lng")), b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "BusinessList": [business_json(st, x, me=ctx["me"]) for x in part],
            "BusinessPfTypes": st.seed["pftypes"]}


@command("GETSEARCHSIMILARDATA")
def search_similar(st, b, ctx):
    tag = str(b.get("Tag", "") or "").lower()
    items = [x for x in businesses(st) if not tag or tag in x["Tag"].lower() or tag in x["Name"].lower()]
    part, code = page(items, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "BusinessList": [business_json(st, x) for x in part]}


@command("GETBUSINESSDETAIL")
def business_detail(st, b, ctx):
    biz = find_business(st, b.get("BusinessId"))
    if not biz:
        return {"result": 0}
    return {"result": 1, "List": business_json(st, biz, True, ctx["me"])}


@command("GETBUSINESSSHOP")
def business_shop(st, b, ctx):
    tag = str(b.get("TagName", ""))
    items = [x for x in businesses(st) if x["Tag"] == tag or str(x["BusinessId"]) == tag]
    return {"Result": 1, "List": [{"Type": "business", "Info": {"BusinessId": x["BusinessId"], "Name": x["Name"],
                                  "PicName": x["MainPic"], "Star": shop_star(st, x), "PfType": num(x["PfType"])}}
                                  for x in items[:num(b.get("Rows"), 20) or 20]]}


@command("GETBUSINESSFEED")
def business_feed(st, b, ctx):
    bid = num(b.get("BusinessId"))
    feeds = newest(st, lambda f: business_of(f) == bid)
    part, code = page(feeds, b.get("Code"), b.get("Rows"))
    listed = [feed_json(st, f, ctx["me"]) for f in part]
    # RemoteApi.getBusinessComments and YelpCommentAcitivity read result/Code/FeedList/Users;
    # YelpDetailActivity.loadComments reads entries (the shop's feed count) and feedList.
    return {"result": 1, "Code": code, "FeedList": listed, "Users": feed_users(st, part),
            "entries": len(feeds), "feedList": listed}


@command("GETBUSINESSCIRCLE")
def business_circle(st, b, ctx):
    # Shops within ShowDistance metres of Lat/Lng; Code is the page cursor of the previous reply.
    km = lambda x: distance_km(b.get("Lat"), b.get("Lng"), x["Lat"], x["Lng"])
    radius = num(b.get("ShowDistance"), 20000) or 20000
    items = [x for x in biz_filter(st, b, b.get("Lat"), b.get("Lng")) if km(x) is None or km(x) * 1000 <= radius]
    part, code = page(items, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "List": [dict(business_json(st, x), ShowDistance=show_distance(km(x)))
                                                for x in part],
            "BusinessTypes": [{"Name": "All", "PfType": 0}] + [{"Name": t["Name"], "PfType": t["PfType"]}
                                                               for t in st.seed["pftypes"]]}


def circles_json(st, lat=None, lng=None):
    return [dict(c, ShowDistance=show_distance(distance_km(lat, lng, c["Lat"], c["Lng"]))) for c in st.seed["circles"]]


def topic_json(st, t):
    return {"Name": t["tp_name"], "PicNames": t["tp_pic"], "Description": t["tp_name"],
            "TopicBusiness": [business_json(st, x) for x in businesses(st) if x["Tag"] in t["tags"]]}


def handler(name):
    """The handler of a command; GETTOPIC_<id> (a topic banner's Action) answers that topic."""
    if name.startswith("GETTOPIC_"):
        def topic(st, b, ctx):
            t = next((t for t in st.seed["topics"] if str(t["id"]) == name[len("GETTOPIC_"):]), None)
            return {"Result": 1, "list": topic_json(st, t)} if t else {"Result": 0}
        return topic
    return HANDLERS.get(name)


def main_business(st, ctx):
    topics = [topic_json(st, t) for t in st.seed["topics"]]
    h = ctx["header"]
    return {"Topic": topics, "BusinessEntrance": st.seed["pftypes"],
            "BusinessCircle": circles_json(st, h.get("Lat"), h.get("Lng"))}


@command("GETADVBUSINESS")
def adv_business(st, b, ctx):
    return {"Result": 1, "List": main_business(st, ctx)}


def hotel_brief(st, h):
    city = next((c for c in st.seed["cities"] if c["cityid"] == h["cityid"]), {})
    return {"hotelid": str(h["hotelid"]), "picnames": h["hotel_pic"], "namechn": h["namechn"], "nameeng": h["nameeng"],
            "country_name": next((c["country_name"] for c in st.seed["countries"] if str(c["countryid"]) == h["country"]), ""),
            "city_name": city.get("city_name", ""), "star": h["star"],
            "min_price": str(min(r["sale_price"] for r in h["rooms"])), "currency": h["currency"]}


@command("GETNEWHOME")
def new_home(st, b, ctx):
    m = main_business(st, ctx)
    # HomeFragment2 opens a banner by its Name; a "topic" banner's Action is the command that fetches it.
    banners = [{"PicNames": t["tp_pic"], "Name": "topic", "Action": "GETTOPIC_%d" % t["id"], "ActionType": "topic"}
               for t in st.seed["topics"]]
    banners += [{"PicNames": st.seed["flash_sale"]["PicNames"], "Name": n, "Action": "GET" + n.upper(),
                 "ActionType": n} for n in ("daysale", "flashsale")]
    cities = [{"cityid": str(c["cityid"]), "city": c["city_name"], "picnames": c["picnames"],
               "countryid": str(next(s["countryid"] for s in st.seed["states"] if s["stateid"] == c["stateid"]))}
              for c in st.seed["cities"]]
    sections = [("new_banner", banners), ("mini_square_entrance", m["BusinessEntrance"]),
                ("business_circle", m["BusinessCircle"]),
                ("all_hotel", [hotel_brief(st, h) for h in st.seed["hotels"]]),
                ("hk_hotel", [x for x in (hotel_brief(st, h) for h in st.seed["hotels"]) if x["country_name"] == "Hong Kong"]),
                ("all_city", cities), ("hk_business", [business_json(st, x, me=ctx["me"]) for x in businesses(st)])]
    # SearchType: what Discover's search button opens (HomeFragment2: 1 hotels, 2 shops, else hidden).
    return {"Result": 1, "SearchType": st.seed.get("search_type", 0),
            "List": [{"type": t, "info": json.dumps(v)} for t, v in sections]}


@command("GETHOTSEARCHWORD")
def hot_search_word(st, b, ctx):
    return {"Result": 1, "WordList": st.seed["hotwords"]}


@command("RATINGSTAR")
def rating_star(st, b, ctx):
    me, r = need_me(ctx), b.get("Rating") or {}  # JsonRequestUtils.buildRatingStarRequest
    bid = num(r.get("BusinessId"))
    if not find_business(st, bid):
        return {"Result": 0}
    st.ratings = [x for x in st.ratings if not (x["Uid"] == me["Uid"] and x["BusinessId"] == bid)]
    st.ratings.append({"Uid": me["Uid"], "BusinessId": bid, "Star": num(r.get("Star")), "Time": now()})
    return {"Result": 1}


def running_events(st, share_type=None):
    t = now()
    return [e for e in sorted(st.seed["events"], key=lambda e: -e["stm"]) if e["stm"] <= t < e["etm"]
            and (share_type is None or e["share_type"] in ("", str(share_type or "")))]


@command("GETSHAREEVENTINFO")
def share_event_info(st, b, ctx):
    # The newest running event that may be shared after an order of type Type.
    found = running_events(st, b.get("Type"))
    if not found:
        return {"Result": 0}
    e = found[0]
    return {"Result": 1, "Event": {k: e[k] for k in ("id", "main_pic", "title", "share_title", "url")}}


@command("GETEVENTINFO")
def event_info(st, b, ctx):
    part, code = page(running_events(st), b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code,
            "Event": [{k: e[k] for k in ("id", "main_pic", "title", "url", "stm", "etm")} for e in part]}


@command("GETUSERCOLLECTCOUPON")
def user_collect_coupon(st, b, ctx):
    me = need_me(ctx)
    # Type "use": unused (status 0) and unexpired; "history": used (2) or expired.
    usable = lambda c: c["status"] == 0 and c["etm"] >= now()
    items = [c for c in st.user_coupons if c["uid"] == me["Uid"]
             and {"use": usable(c), "history": not usable(c)}.get(b.get("Type"), True)]
    part, code = page(items, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "CouponList": part}


# --- cards and payment ---------------------------------------------------------------------------
def card_of(st, uid, customer_id=None):
    mine = [c for c in st.cards if c["uid"] == num(uid)]
    if customer_id:
        return next((c for c in mine if c["customer_id"] == str(customer_id)), None)
    return next((c for c in mine if c["status"] == 1), mine[0] if mine else None)


def add_card(st, uid, b):
    try:
        info = json.loads(b.get("credit_info") or "{}")
    except ValueError:
        info = {}
    card = {"uid": num(uid), "platform": b.get("platform", ""), "customer_id": "cus_%d" % st.next_id("card"),
            "token": b.get("token", ""), "status": 1 if not card_of(st, uid) else num(b.get("Status")),
            "add_time": now(), "credit_info": json.dumps({"Num": str(info.get("Num", ""))[-4:],
                                                          "ExpiryDate": info.get("ExpiryDate", "")})}
    st.cards.append(card)
    return card


@command("ADDUSERCREDIT")
def add_user_credit(st, b, ctx):
    me = need_me(ctx)
    card = add_card(st, me["Uid"], b)
    return {"Result": 1, "Platform": card["platform"], "CustomerId": card["customer_id"], "Status": card["status"],
            "AddTime": card["add_time"], "CreditInfo": card["credit_info"]}


@command("DELUSERCREDIT")
def del_user_credit(st, b, ctx):
    me = need_me(ctx)
    card = card_of(st, me["Uid"], b.get("CustomerId"))
    if not card:
        return {"Result": 0}
    st.cards.remove(card)
    return {"Result": 1}


@command("SETDEFAULTCREDIT")
def set_default_credit(st, b, ctx):
    me = need_me(ctx)
    card = card_of(st, me["Uid"], b.get("CustomerId"))
    if not card:
        return {"Result": 0}
    for c in st.cards:
        if c["uid"] == me["Uid"]:
            c["status"] = 1 if c is card else 0
    return {"Result": 1}


@command("GETUSERCREDITINFO")
def user_credit_info(st, b, ctx):
    me = need_me(ctx)
    return {"Result": 1, "List": [{k: c[k] for k in ("platform", "customer_id", "status", "add_time", "credit_info")}
                                  for c in st.cards if c["uid"] == me["Uid"]]}


def charge(st, uid, order):
    """Billing stand-in: nothing is paid unless a test has approved payments; free orders pass."""
    amount = float(order.get("act_price") or 0)
    if amount <= 0:
        return True, ""
    card = card_of(st, uid, order.get("customer_id"))
    if not card:
        return False, "NO_CARD"
    if not st.payment_approved:
        return False, "DECLINED"
    return True, card["credit_info"]


def place_orders(st, ctx, items, kind):
    me = need_me(ctx)
    placed = []
    for o in items or []:
        detail = o.get("Detail") or {}
        goods = detail.get("Goods") or []
        if kind == "hotel":
            room = find_room(st, o.get("hotel_id"), (goods[0] if goods else {}).get("goods_id"))
            if not room or room["qtyable"] < num((goods[0] if goods else {}).get("goods_num"), 1):
                return {"Result": 4, "Message": "NO_ROOM"}  # the app's "stock low" code
        ok, info = charge(st, me["Uid"], o)
        if not ok:
            return {"Result": 10, "Message": info}  # the app's "payment provider refused" code
        used = next((c for c in st.user_coupons if c["uid"] == me["Uid"] and c["status"] == 0
                     and c["id"] == num(o.get("plat_coupon_id"))), None)
        if used:  # the coupon the order was paid with (UseCouponListActivity's pick)
            used["status"] = 2
        order = {k: v for k, v in o.items() if k not in ("Detail", "Uid", "token")}
        # Coupon orders are valid (3) once paid; paid hotel orders wait for check-in (10).
        # order_time is in milliseconds, coupon stm/etm in seconds, as the screens read them.
        order.update({"order_id": str(o.get("order_id") or "%d%06d" % (me["Uid"], st.next_id("order"))),
                      "uid": me["Uid"], "type": o.get("type", kind), "order_status": 10 if kind == "hotel" else 3,
                      "order_time": now() * 1000, "Goods": goods,
                      "Credit_last4": json.loads(info).get("Num", "") if info else "", "Coupons": []})
        if kind == "hotel":
            room["qtyable"] -= num(goods[0].get("goods_num"), 1) if goods else 1
        st.orders.append(order)
        units = sum(num(g.get("goods_num"), 1) for g in goods) or 1
        for g in goods:
            biz = find_business(st, order.get("business_id"))
            c = next((c for c in (biz or {}).get("Coupon", []) if c["id"] == num(g.get("goods_id"))), None)
            if kind != "hotel":
                for _ in range(num(g.get("goods_num"), 1)):
                    order["Coupons"].append({"coupon_code": "%08d" % (st.next_id("coupon") * 7919 % 100000000),
                                             "goods_id": str(g.get("goods_id", "")), "status": 0, "stm": now(),
                                             "etm": now() + 365 * 86400, "use_time": 0,
                                             "act_price": int(float(o.get("act_price") or 0) / units),
                                             "refund_apply": 0, "refund_review": 0})
            if c:
                st.user_coupons.append({"id": c["id"], "uid": me["Uid"], "title": c["title"], "stm": now(),
                                        "etm": now() + 365 * 86400, "status": 0, "price": c["use_money"],
                                        "min_use_price": "0", "limit_goods_type": c["type"],
                                        "limit_business_type": biz["PfType"], "to_users": "",
                                        "limit_business_type_des": biz["Name"]})
        if kind != "hotel":  # the order notice (NoticeSyncThread type "order", OrderMessageNoticeActivity)
            st.notify(me["Uid"], 0, "order", json.dumps({
                "title": (find_business(st, order.get("business_id")) or {}).get("Name", ""),
                "status": order["order_status"], "coupon_codes": ",".join(x["coupon_code"] for x in order["Coupons"]),
                "price": str(o.get("act_price") or 0), "time": now()}))
        placed.append(order)
    if not placed:
        return {"Result": 0}
    return {"Result": 1, "order_id": placed[-1]["order_id"]}


@command("ADDBUSINESSCOUPON")
def add_business_coupon(st, b, ctx):
    return place_orders(st, ctx, b.get("order"), "coupon")


@command("ADDHOETLORDER")
def add_hotel_order(st, b, ctx):
    if "order" not in b:  # the card half of the builder's request
        return {"Result": 1}
    return place_orders(st, ctx, b.get("order"), "hotel")


def order_json(st, o, code=None):
    """A coupon order as JsonRequestUtils.parseOrder reads it; code keeps only that coupon."""
    biz = find_business(st, o.get("business_id")) or {}
    out = {k: v for k, v in o.items() if k not in ("uid", "Coupons")}
    out["Business"] = {k: biz.get(k, "") for k in ("Lng", "Lat", "Name", "Location", "BusinessId", "Tel")}
    out["Business"]["ShareUrl"] = "/coupon_help/?businessid=%s" % biz.get("BusinessId", "")
    out["Coupon"] = [coupon_unit(st, biz, x) for x in o.get("Coupons", []) if code in (None, x["coupon_code"])]
    return out


def coupon_unit(st, biz, x):
    c = next((c for c in biz.get("Coupon", []) if str(c["id"]) == x["goods_id"]), None)
    out = {k: v for k, v in x.items() if k != "goods_id"}
    if c:
        out["coupon"] = json.dumps(coupon_json(st, biz, c))  # JSON text, parsed again by the app
    return out


def my_order(st, ctx, order_id):
    me = need_me(ctx)
    return next((o for o in st.orders if o["uid"] == me["Uid"] and o["order_id"] == str(order_id)), None)


@command("GETORDERSHISTORY", "MYORDER")
def orders_history(st, b, ctx):
    me = need_me(ctx)
    mine = [o for o in reversed(st.orders) if o["uid"] == me["Uid"] and o["type"] != "hotel"]
    part, code = page(mine, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "OrderList": [order_json(st, o) for o in part]}


@command("GETORDERDETAIL")
def order_detail(st, b, ctx):
    o = my_order(st, ctx, b.get("order_id"))
    return {"Result": 1, "OrderList": order_json(st, o)} if o else {"Result": 0}


@command("GETUSERBUSINESSCOUPON")
def user_business_coupon(st, b, ctx):
    me = need_me(ctx)
    oid, cid = str(b.get("OrderId") or ""), str(b.get("CouponId") or "")
    out = []
    for o in st.orders:
        if o["uid"] == me["Uid"] and oid in ("", o["order_id"]):
            biz = find_business(st, o.get("business_id")) or {}
            out += [coupon_unit(st, biz, x) for x in o.get("Coupons", []) if cid in ("", "0", x["goods_id"])]
    return {"Result": 1, "List": out}


def refund_codes(b):
    try:
        return {str(x) for x in json.loads(b.get("CouponCodes") or "[]")}
    except ValueError:
        return set()


@command("ADDREFUND")
def add_refund(st, b, ctx):
    # Asks a refund for unused coupons (status 0 -> 8); the order waits in review (4).
    o = my_order(st, ctx, b.get("order_id"))
    codes = refund_codes(b)
    units = [x for x in (o or {}).get("Coupons", []) if x["coupon_code"] in codes and x["status"] == 0]
    if not units:
        return {"Result": 0, "msg": "NO_REFUNDABLE_COUPON"}
    try:
        reasons = json.loads(b.get("Reasons") or "[]")
    except ValueError:
        reasons = []
    for x in units:
        x.update(status=8, refund_apply=now(), reasons=reasons)
    o["order_status"] = 4
    o["refund_num"] = sum(1 for x in o["Coupons"] if x["status"] == 8)
    return {"Result": 1, "msg": ""}


@command("DELREFUND")
def del_refund(st, b, ctx):
    # Withdraws a refund still in review: those coupons are unused again.
    o = my_order(st, ctx, b.get("order_id"))
    codes = refund_codes(b)
    units = [x for x in (o or {}).get("Coupons", []) if x["coupon_code"] in codes and x["status"] == 8]
    if not units:
        return {"Result": 0, "msg": "NO_REFUND_IN_REVIEW"}
    for x in units:
        x.update(status=0, refund_apply=0)
        x.pop("reasons", None)
    o["refund_num"] = sum(1 for x in o["Coupons"] if x["status"] == 8)
    if not o["refund_num"]:
        o["order_status"] = 3
    return {"Result": 1, "msg": ""}


@command("GETREFUNDETAIL")
def refund_detail(st, b, ctx):
    o = my_order(st, ctx, b.get("order_id"))
    code = str(b.get("coupon_code") or "")  # none: the whole order's refund (OrderRefundActivity)
    if not o or code and not any(x["coupon_code"] == code for x in o.get("Coupons", [])):
        return {"Result": 0}
    return {"Result": 1, "Refund": order_json(st, o, code or None)}


@command("GETTOBEUSEDORDERNUM")
def to_be_used(st, b, ctx):
    me = need_me(ctx)
    return {"Result": 1, "Count": sum(1 for o in st.orders if o["uid"] == me["Uid"] and o["order_status"] == 3)}


# --- hotels ---------------------------------------------------------------------------------------
def find_hotel(st, hid):
    return next((h for h in st.seed["hotels"] if h["hotelid"] == num(hid)), None)


def find_room(st, hid, rid):
    h = find_hotel(st, hid)
    return next((r for r in (h or {}).get("rooms", []) if r["roomtypeid"] == num(rid)), None)


def rate_of(st, code):
    return next((float(x["rate"]) for x in st.seed["rates"] if x["code"] == code), None)


def priced(st, h, amount, code):
    """amount in the hotel's currency, shown in currency code (unknown codes: the hotel's own)."""
    to = rate_of(st, code)
    return round(amount * rate_of(st, h["currency"]) / to) if to else amount


def hotel_json(st, h, code=None):
    out = {k: v for k, v in h.items() if k != "rooms"}
    out["min_price"] = str(min(priced(st, h, r["sale_price"], code) for r in h["rooms"]))
    return out


def room_json(st, h, r, code=None):
    price = {k: str(r.get(k, "")) for k in ("supplierid", "supplier", "includebreakfastqty2", "qtyable",
                                     "ratetype", "allotmenttype")}
    price.update(sale_price=str(priced(st, h, r["sale_price"], code)),
                 currency=code if rate_of(st, code) else h["currency"])
    out = {k: str(v) for k, v in r.items() if k not in price and k != "sale_price"}
    out.update({"hotelid": str(h["hotelid"]), "RoomPriceList": [price] if r["qtyable"] > 0 else []})
    return out


@command("GETDESTINATIONCITY")
def destination_city(st, b, ctx):
    s = st.seed
    return {"Result": 1, "CountryList": s["countries"], "StateList": s["states"],
            "CityList": [{k: c[k] for k in ("cityid", "city_name", "stateid")} for c in s["cities"]],
            "HotCityList": [{"cityid": c["cityid"], "city_name": c["city_name"]} for c in s["cities"] if c.get("hot")]}


@command("GETJLZONEDATA")
def zone_data(st, b, ctx):
    city = next((c for c in st.seed["cities"] if c["cityid"] == num(b.get("CityId"))), None)
    if not city:
        return {"Result": 0}
    country = next(x for x in st.seed["countries"] for s in st.seed["states"]
                   if s["stateid"] == city["stateid"] and x["countryid"] == s["countryid"])
    return {"Result": 1, "ZoneList": [dict(z, countryid=country["countryid"], country_name=country["country_name"],
                                           city_name=city["city_name"]) for z in st.seed["zones"]
                                      if z["cityid"] == city["cityid"]]}


@command("GETJLHOTELDATA")
def hotel_data(st, b, ctx):
    items, cur = st.seed["hotels"], b.get("Currency")
    low = lambda h: min(priced(st, h, r["sale_price"], cur) for r in h["rooms"])
    for key, test in (("CityId", lambda h, v: h["cityid"] == num(v)), ("ZoneId", lambda h, v: h["zone"] == num(v)),
                      ("Star", lambda h, v: str(h["star"]) in str(v).split(",")),
                      ("HotelName", lambda h, v: str(v).lower() in h["nameeng"].lower()),
                      ("min_price", lambda h, v: low(h) >= num(v)), ("max_price", lambda h, v: low(h) <= num(v))):
        if b.get(key) not in (None, "", 0, "0"):
            items = [h for h in items if test(h, b[key])]
    items = order_by(items, b.get("OrderBy"), {"min_price": low, "star": lambda h: num(h["star"])})
    part, code = page(items, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "JlHotelList": [hotel_json(st, h, cur) for h in part],
            "NoteList": st.seed["facilities"]}


@command("GETJLHOTELDETAIL")
def hotel_detail(st, b, ctx):
    h, cur = find_hotel(st, b.get("HotelId")), b.get("RateCode")
    if not h:
        return {"Result": 0}
    return {"Result": 1, "JlHotelInfo": hotel_json(st, h, cur), "NoteList": st.seed["facilities"],
            "RoomInfo": [room_json(st, h, r, cur) for r in h["rooms"]]}


@command("GETROOMINFO")
def room_info(st, b, ctx):
    h, cur = find_hotel(st, b.get("HotelId")), b.get("Currency")
    if not h:
        return {"Result": 0}
    return {"Result": 1, "NoteList": st.seed["facilities"],
            "JlHotelInfoList": [room_json(st, h, r, cur) for r in h["rooms"]]}


def nights(b):
    import datetime
    try:
        d0 = datetime.date.fromisoformat(str(b.get("StartDate"))[:10])
        d1 = datetime.date.fromisoformat(str(b.get("EndDate"))[:10])
        return [(d0 + datetime.timedelta(days=i)).isoformat() for i in range((d1 - d0).days)]
    except ValueError:
        return []


@command("GETCOSTINFO")
def cost_info(st, b, ctx):
    h, r = find_hotel(st, b.get("HotelId")), find_room(st, b.get("HotelId"), b.get("RoomTypeId"))
    days, cur = nights(b), b.get("RateCode")
    if not r or not days:
        return {"Result": 0}
    return {"Result": 1, "Rate": str(rate_of(st, cur) or rate_of(st, h["currency"])),
            "PriceInfoList": [{"night": d, "sale_price": str(priced(st, h, r["sale_price"], cur))} for d in days]}


def hotel_order_json(st, o):
    """A hotel order as model.ota.OtaOrder reads it: flat text fields, goods_detail as JSON text."""
    h = find_hotel(st, o.get("hotel_id")) or {}
    g = (o.get("Goods") or [{}])[0]
    r = find_room(st, o.get("hotel_id"), g.get("goods_id"))
    detail = g.get("goods_detail") or {}
    detail = json.loads(detail) if isinstance(detail, str) else dict(detail)
    price = priced(st, h, r["sale_price"], o.get("ratecode")) if h and r else ""
    detail.update(priceinfo=[{"night": d, "num": str(g.get("goods_num", 1)), "sale_price": str(price)}
                             for d in nights({"StartDate": detail.get("check_in"), "EndDate": detail.get("check_out")})],
                  hotelinfo=hotel_json(st, h) if h else {},
                  roominfo=dict(room_json(st, h, r), includebreakfastqty2=r["includebreakfastqty2"]) if h and r else {})
    out = {k: v for k, v in o.items() if not isinstance(v, (list, dict)) and k != "uid"}
    # refund_time in seconds (OtaOrderInfoActivity: valid a week after): the time of the booking
    out.update(uid=str(o["uid"]), refund_time=o["order_time"] // 1000, goods_id=str(g.get("goods_id", "")),
               goods_name=g.get("goods_name", ""), goods_num=str(g.get("goods_num", "")),
               goods_detail=json.dumps(detail), picnames=h.get("hotel_pic", ""))
    return out


@command("GETHISTORYHOTELORDER")
def hotel_orders(st, b, ctx):
    me = need_me(ctx)
    mine = [o for o in reversed(st.orders) if o["uid"] == me["Uid"] and o["type"] == "hotel"]
    part, code = page(mine, b.get("Code"), b.get("Rows"))
    return {"Result": 1, "Code": code, "OrderList": [hotel_order_json(st, o) for o in part],
            "NoteList": st.seed["facilities"]}


@command("GETHOTELEXCHANGERATE")
def exchange_rate(st, b, ctx):
    return {"Result": 1, "RateInfoList": st.seed["rates"]}
