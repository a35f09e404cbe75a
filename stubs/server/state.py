# Stand-in for the app's backend, written from the app's callers: the stored state (accounts,
# sessions, friendships, feeds, comments, praises, notices, shops, coupons, hotels, orders, cards)
# and the stand-in user-id encoding that com.common.utils.EncryptionUtil applies on the app side.
import base64
import json
import os
import random
import threading
import time

LOCK = threading.RLock()


def now():
    return int(time.time())


def enc(text):
    """Stand-in encoding of user ids: Base64 (RFC 4648, standard alphabet) of the UTF-8 text."""
    return base64.b64encode(str(text).encode("utf-8")).decode("ascii")


def dec(text):
    """Inverse of enc; text that is not Base64 of UTF-8 is taken as it stands."""
    try:
        raw = base64.b64decode(str(text), validate=True).decode("utf-8")
        return raw if enc(raw) == str(text) else str(text)
    except Exception:
        return str(text)


class State:
    """Everything the server keeps. Saved as JSON to DIR/state.json when a data folder is given."""

    KEYS = ("users", "sessions", "codes", "follows", "requests", "blacklist", "visits", "feeds",
            "comments", "praises", "notices", "user_coupons", "orders", "cards", "reports",
            "ratings", "counters", "actions")

    def __init__(self, seed_path, data_dir=None):
        with open(seed_path, encoding="utf-8") as f:
            self.seed = json.load(f)
        self.data_dir = data_dir
        self.users = {}          # uid(str) -> account and profile
        self.sessions = {}       # token -> uid
        self.codes = {}          # "dyn:<phone>" / "pw:<phone>" / "check" -> issued code
        self.follows = []        # [from_uid, to_uid, friend_id, time, allow_feed]
        self.requests = []       # [from_uid, to_uid, text, time]
        self.blacklist = []      # [uid, target_uid, time]
        self.visits = []         # [visitor_uid, visited_uid, time]
        self.feeds = {}          # feed id(str) -> feed
        self.comments = {}       # comment id(str) -> comment
        self.praises = {}        # praise id(str) -> praise
        self.notices = []        # {"ToUid", "FromUid", "Type", "Note", "DateLine", "ChangeTime", "read"}
        self.user_coupons = []   # collected coupons
        self.orders = []
        self.cards = []
        self.reports = []
        self.ratings = []
        self.actions = []
        self.counters = {"uid": 10000, "feed": 0, "comment": 0, "praise": 0, "friend": 0,
                         "coupon": 0, "card": 0, "order": 0}
        self.payment_approved = False  # billing answers declined unless a test's own call sets it
        self.release = {}  # a newer build offered by APPUPDATE, set by a test's own call
        if data_dir:
            os.makedirs(os.path.join(data_dir, "files"), exist_ok=True)
            path = os.path.join(data_dir, "state.json")
            if os.path.exists(path):
                with open(path, encoding="utf-8") as f:
                    saved = json.load(f)
                for k in self.KEYS:
                    if k in saved:
                        setattr(self, k, saved[k])

    def save(self):
        if not self.data_dir:
            return
        path = os.path.join(self.data_dir, "state.json")
        with open(path + ".tmp", "w", encoding="utf-8") as f:
            json.dump({k: getattr(self, k) for k in self.KEYS}, f)
        os.replace(path + ".tmp", path)

    def next_id(self, name):
        self.counters[name] += 1
        return self.counters[name]

    # --- accounts -------------------------------------------------------------------------
    def user(self, uid):
        return self.users.get(str(uid))

    def user_by_login(self, login):
        """The account whose login (plain text, as stored) is login."""
        for u in self.users.values():
            if u["UserId"] == login:
                return u
        return None

    def new_token(self, uid):
        """A new session for the account; it ends the account's earlier one (one session an account)."""
        self.sessions = {t: u for t, u in self.sessions.items() if u != int(uid)}
        token = "%032x" % random.getrandbits(128)
        self.sessions[token] = int(uid)
        return token

    def issue_code(self, key, digits=6):
        code = "".join(random.choice("0123456789") for _ in range(digits))
        self.codes[key] = code
        print("code %s = %s" % (key, code), flush=True)
        return code

    # --- relations ------------------------------------------------------------------------
    def follow_row(self, a, b):
        for row in self.follows:
            if row[0] == int(a) and row[1] == int(b):
                return row
        return None

    def friends_of(self, uid):
        return [row[1] for row in self.follows if row[0] == int(uid)]

    def fans_of(self, uid):
        return [row[0] for row in self.follows if row[1] == int(uid)]

    def blocked(self, uid, other):
        return any(b[0] == int(uid) and b[1] == int(other) for b in self.blacklist)

    def notify(self, to_uid, from_uid, kind, note=""):
        if to_uid is None or int(to_uid) == int(from_uid or 0):
            return
        if self.blocked(to_uid, from_uid or 0):
            return
        self.notices.append({"ToUid": int(to_uid), "FromUid": int(from_uid or 0), "Type": kind,
                             "Note": note, "DateLine": now(), "ChangeTime": now(), "read": False})
