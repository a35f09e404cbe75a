# Stand-in for the app's backend, written from the app's callers (utils.JsonRequestUtils, utils.HttpHelper,
# api.*, net.request.*): the JSON "Command" protocol on every domain path, file upload and download,
# the lookups of the web domain (web.py), and the chat socket (chat.py). Run:
#   python3 stubs/server/server.py --port 8765 [--chat-port 8766] [--data DIR]
import argparse
import json
import os
import re
import signal
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, unquote

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
sys.modules.setdefault("server", sys.modules[__name__])
import commands  # noqa: E402
import chat  # noqa: E402
import web  # noqa: E402
import older_chatroom  # noqa: E402,F401
import older_moviemusic  # noqa: E402,F401
import older_account  # noqa: E402
import older_books  # noqa: E402,F401
import places  # noqa: E402
from state import LOCK, State  # noqa: E402

STATE = None
ARGS = None
FILES = {}  # name -> bytes, when no data folder is given
WEB_LOOKUPS = {"/location/ip": web.baidu_ip, "/maps/api/geocode/json": web.geocode,
               "/data/music/links": web.music_links}


def handle_commands(req, host):
    """Runs each entry of req["Command"] in order and answers {"Command": {name: reply}}."""
    token = req.get("SessionId") or ""
    ctx = {"header": req, "host": host, "port": ARGS.port, "chat_port": ARGS.chat_port,
           "token": token, "me": None}
    reply = {"Command": {}}
    with LOCK:
        uid = STATE.sessions.get(token)
        ctx["me"] = STATE.user(uid) if uid else None
        # CommandOrder (when sent) gives the order to run them in; JSON object keys carry none.
        cmds = req.get("Command") or {}
        names = list(dict.fromkeys([n for n in req.get("CommandOrder") or [] if n in cmds] + list(cmds)))
        if token and uid is None and not set(names) <= commands.PUBLIC:
            reply["SessionId"] = 0      # handleSessionExpired: the session is gone
        for name in names:
            body = cmds[name] or {}
            fn = commands.handler(name)
            ctx["name"] = name
            try:
                out = fn(STATE, body, ctx) if fn else {"Result": 0, "Message": "UNKNOWN_COMMAND"}
            except commands.Refused:
                out = {"Result": 0, "result": 0, "Message": "NOT_SIGNED_IN"}
            reply["Command"][name] = out
        STATE.save()
    return reply


def split_multipart(body, ctype):
    m = re.search(r"boundary=([^;]+)", ctype)
    if not m:
        return {}, []
    fields, files = {}, []
    for part in body.split(b"--" + m.group(1).strip().encode()):
        head, _, data = part.partition(b"\r\n\r\n")
        if not data:
            continue
        data = data[:-2] if data.endswith(b"\r\n") else data
        name = re.search(rb'name="([^"]*)"', head)
        fname = re.search(rb'filename="([^"]*)"', head)
        if fname:
            files.append((fname.group(1).decode("utf-8", "replace"), data))
        elif name:
            fields[name.group(1).decode()] = data.decode("utf-8", "replace")
    return fields, files


def store_file(name, data, upload_id=None):
    """Kept under the name the app gave it (uploadid, which its messages and feeds refer to), else a new one."""
    ext = os.path.splitext(name)[1][:8] or ".jpg"
    upload_id = os.path.basename(upload_id or "")
    stored = (upload_id + ("" if os.path.splitext(upload_id)[1] else ext)) if upload_id else uuid.uuid4().hex + ext
    if ARGS.data:
        with open(os.path.join(ARGS.data, "files", stored), "wb") as f:
            f.write(data)
    else:
        FILES[stored] = data
    return stored


def load_file(name):
    name = os.path.basename(name)
    if ARGS.data:
        path = os.path.join(ARGS.data, "files", name)
        if os.path.isfile(path):
            with open(path, "rb") as f:
                return f.read()
        return None
    return FILES.get(name)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if ARGS.verbose:
            sys.stderr.write("%s\n" % (fmt % args))

    def host(self):
        return (self.headers.get("Host") or "127.0.0.1").rsplit(":", 1)[0].strip("[]") or "127.0.0.1"

    def answer(self, code, data, ctype="application/json; charset=utf-8"):
        if isinstance(data, (dict, list)):
            data = json.dumps(data, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path.startswith("/files/"):
            data = load_file(url.path[len("/files/"):])
            return self.answer(200, data, "application/octet-stream") if data is not None else self.answer(404, b"")
        if url.path == "/stub/code":
            with LOCK:
                key = q.get("key") or ("dyn:" + q.get("phone", ""))
                return self.answer(200, {"code": STATE.codes.get(key, "")})
        if url.path.startswith("/json/") or url.path in WEB_LOOKUPS:
            with LOCK:
                if url.path.startswith("/json/"):
                    out = web.ip_api(STATE, unquote(url.path[len("/json/"):]))
                else:
                    out = WEB_LOOKUPS[url.path](STATE, q)
            return self.answer(200, out)
        if url.path.startswith(places.PREFIX):
            with LOCK:
                return self.answer(*places.answer(STATE, url.path, q, self.headers.get("Host") or "127.0.0.1"))
        if url.path in older_account.PAGES:
            return self.answer(200, older_account.PAGES[url.path], "text/html; charset=utf-8")
        if url.path.startswith("/coupon_help"):
            return self.answer(200, b"<html><body>%s</body></html>" % url.query.encode(), "text/html")
        self.answer(404, b"")

    def do_POST(self):
        url = urlparse(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/form-data"):
            fields, files = split_multipart(body, ctype)
            names = [store_file(n, d, fields.get("uploadid")) for n, d in files]
            # HttpHelper.postMultipart reads only the first line: a JSON object whose Result is 1
            return self.answer(200, json.dumps({"Result": 1 if names else 0, "FileNames": names,
                                                "UploadId": fields.get("uploadid", "")}).encode() + b"\n")
        if url.path == "/ip.php":
            return self.answer(200, {"ip": self.client_address[0]})
        if url.path == "/stub/payment":
            with LOCK:
                STATE.payment_approved = bool(json.loads(body or b"{}").get("approve"))
                return self.answer(200, {"approve": STATE.payment_approved})
        if url.path == "/stub/release":
            with LOCK:
                STATE.release = json.loads(body or b"{}")
                return self.answer(200, STATE.release)
        if url.path.startswith("/stat"):
            return self.answer(200, {"Result": 1})
        try:
            req = json.loads(body.decode("utf-8") or "{}")
        except ValueError:
            return self.answer(400, {"Result": 0, "Message": "BAD_JSON"})
        self.answer(200, handle_commands(req, self.host()))


def main():
    global STATE, ARGS
    p = argparse.ArgumentParser(description="Stand-in backend for the app")
    p.add_argument("--port", type=int, default=8765)
    p.add_argument("--chat-port", type=int, default=None)
    p.add_argument("--data", default=None, help="folder that keeps state.json and uploaded files")
    p.add_argument("--seed", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"))
    p.add_argument("--verbose", action="store_true")
    ARGS = p.parse_args()
    ARGS.chat_port = ARGS.chat_port or ARGS.port + 1
    STATE = State(ARGS.seed, ARGS.data)
    http = ThreadingHTTPServer(("127.0.0.1", ARGS.port), Handler)
    http.daemon_threads = True
    talk = chat.ChatServer(("127.0.0.1", ARGS.chat_port), chat.ChatHandler)
    for srv in (http, talk):
        threading.Thread(target=srv.serve_forever, daemon=True).start()
    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *a: stop.set())
    signal.signal(signal.SIGINT, lambda *a: stop.set())
    print("ready", flush=True)
    stop.wait()
    http.shutdown()
    talk.shutdown()
    with LOCK:
        STATE.save()


if __name__ == "__main__":
    main()
