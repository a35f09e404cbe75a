# Stand-in for the app's backend chat socket, written from message.protocol.* and message.util.*:
# frames of a 4-byte big-endian length and a body (LengthPrefixEncoder/Decoder); ping 0xFF -> pong 0xFE;
# a body is type(1) to(4) version(4) sequence(4) length(4) then sub-packets count(2) {cmd(2) len(4) data}.
import socketserver
import struct
import threading

from state import LOCK, now

ONLINE = {}       # uid -> ChatHandler
PENDING = {}      # uid -> [message dict] kept until the receiver acknowledges it
VERSION = 1


def frame(body):
    return struct.pack(">I", len(body)) + body


def packet(ptype, to, sequence, cmd, data):
    sub = struct.pack(">hhI", 1, cmd, len(data)) + data
    return struct.pack(">BiiiI", ptype, to, VERSION, sequence, len(sub)) + sub


def read_string(buf, pos):
    n = struct.unpack_from(">i", buf, pos)[0]
    return buf[pos + 4:pos + 4 + n].decode("utf-8", "replace"), pos + 4 + n


class ChatHandler(socketserver.BaseRequestHandler):
    def setup(self):
        self.uid = 0
        self.wlock = threading.Lock()
        self.request.settimeout(120)

    def send(self, body):
        with self.wlock:
            self.request.sendall(frame(body))

    def read_exact(self, n):
        out = b""
        while len(out) < n:
            chunk = self.request.recv(n - len(out))
            if not chunk:
                raise ConnectionError
            out += chunk
        return out

    def handle(self):
        try:
            while True:
                size = struct.unpack(">I", self.read_exact(4))[0]
                if size > 100240:
                    return
                self.on_frame(self.read_exact(size))
        except (ConnectionError, OSError, struct.error):
            pass
        finally:
            with LOCK:
                if ONLINE.get(self.uid) is self:
                    del ONLINE[self.uid]

    def on_frame(self, body):
        if body == b"\xff":
            return self.send(b"\xfe")
        if len(body) < 17:
            return
        ptype, to, _version, sequence, length = struct.unpack_from(">BiiiI", body)
        if ptype == 2:                     # receiver's acknowledgement of a delivered message
            with LOCK:
                PENDING[self.uid] = [m for m in PENDING.get(self.uid, []) if m["key"] != to]
            return
        if length < 8:
            return
        count = struct.unpack_from(">h", body, 17)[0]
        pos = 19
        for _ in range(count):
            cmd, dlen = struct.unpack_from(">hI", body, pos)
            data = body[pos + 6:pos + 6 + dlen]
            pos += 6 + dlen
            if ptype == 3 and cmd == 1:
                self.register(data, sequence)
            elif ptype == 1 and cmd == 3 and self.uid:
                self.relay(data, to)

    def register(self, data, sequence):
        # client type(4), platform (a byte, or a length-prefixed string), sequence(4), version(4), name
        for platform_len in (1, None):
            try:
                pos = 4 + (platform_len or 4 + struct.unpack_from(">i", data, 4)[0])
                seq, version = struct.unpack_from(">ii", data, pos)
                name, end = read_string(data, pos + 8)
                if end == len(data):
                    break
            except struct.error:
                continue
        else:
            return
        from server import STATE
        ok = seq > 0 and STATE.user(seq) is not None
        status = 1 if ok else 3
        self.send(packet(4, 0, seq, 2, struct.pack(">iih", seq, VERSION, status)))
        if not ok:
            return
        self.uid = seq
        with LOCK:
            ONLINE[seq] = self
            waiting = list(PENDING.get(seq, []))
        for m in waiting:
            self.deliver(m)

    def relay(self, data, local_id):
        msg_id, mtype, to_uid = struct.unpack_from(">qbi", data)
        content, _ = read_string(data, 13)
        from server import STATE
        if STATE.user(to_uid) is None or STATE.blocked(to_uid, self.uid):
            return
        t = now()
        with LOCK:
            key = (t << 8 | len(PENDING.get(to_uid, [])) & 0xff) & 0x7fffffff
            m = {"key": key, "msg_id": msg_id, "type": mtype, "from": self.uid, "time": t, "content": content}
            PENDING.setdefault(to_uid, []).append(m)
            target = ONLINE.get(to_uid)
        # acknowledgement to the sender: to = its local message id, sequence = receiver, 4-byte time
        self.send(struct.pack(">BiiiIi", 2, local_id, VERSION, to_uid, 4, t))
        if target:
            target.deliver(m)

    def deliver(self, m):
        rec = struct.pack(">qbiib", m["msg_id"], m["type"], m["from"], m["time"], 0)
        text = m["content"].encode("utf-8")
        data = struct.pack(">h", 1) + rec + struct.pack(">i", len(text)) + text
        try:
            self.send(packet(1, m["key"], self.uid, 3, data))
        except OSError:
            pass


class ChatServer(socketserver.ThreadingTCPServer):
    daemon_threads = True
    allow_reuse_address = True
