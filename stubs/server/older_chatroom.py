# Stand-in for the older version's chat room server, written from its callers (common.service.ChatRoomMessageService
# and its AddressBookTask): one room that every signed-in user can enter. The app sends the CHATROOM command with
# {"order": [names], "cmd": {name: fields}} and reads the reply in the same shape: INROOM, SENDMSG, GETMSG, OUTROOM.
from commands import command, need_me, num
from state import LOCK, now

CAPACITY = 500      # members the room takes; INROOM answers Result 2 when it is full
HISTORY = 40        # messages a member who enters is given (ChatRoomActivity.historyLimit)
ROOM = {"members": {}, "msgs": []}   # uid -> index of the next message it reads; the messages


def in_room(st, me, b):
    uid = me["Uid"]
    with LOCK:
        if uid not in ROOM["members"]:
            if len(ROOM["members"]) >= CAPACITY:
                return {"Result": 2}
            ROOM["members"][uid] = max(0, len(ROOM["msgs"]) - HISTORY)
    return {"Result": 1}


def send_msg(st, me, b):
    uid = me["Uid"]
    content = str(b.get("Content") or "")
    with LOCK:
        if uid not in ROOM["members"]:
            return {"Result": 3}
        if not content.strip():
            return {"Result": 2}
        ROOM["msgs"].append({"MsgId": str(b.get("MsgId") or ""), "Uid": uid,
                             "Name": b.get("Name") or me.get("FirstName", ""),
                             "HeadPic": b.get("HeadPic") or me.get("HeadPic", ""), "Level": num(b.get("Level")),
                             "Content": content, "Type": num(b.get("Type")), "Time": now(),
                             "QuoteId": num(b.get("QuoteId")), "QuoteContent": b.get("QuoteContent") or ""})
    return {"Result": 1}


def get_msg(st, me, b):
    uid = me["Uid"]
    with LOCK:
        if uid not in ROOM["members"]:
            return {"Result": 0}
        start = ROOM["members"][uid]
        msgs = ROOM["msgs"][start:]
        ROOM["members"][uid] = start + len(msgs)
    return {"Result": 1, "Msgs": msgs}


def out_room(st, me, b):
    with LOCK:
        ROOM["members"].pop(me["Uid"], None)
    return {"Result": 1, "Reason": 1}


ROOM_COMMANDS = {"INROOM": in_room, "SENDMSG": send_msg, "GETMSG": get_msg, "OUTROOM": out_room}


@command("CHATROOM")
def chat_room(st, b, ctx):
    me = need_me(ctx)
    cmds = b.get("cmd") or {}
    order = [n for n in b.get("order") or [] if n in ROOM_COMMANDS]
    return {"order": order, "cmd": {n: ROOM_COMMANDS[n](st, me, cmds.get(n) or {}) for n in order}}
