#!/usr/bin/env python3
"""Stand-in for the app's REST server, which can't be had here.

It serves only the endpoints that retrofit/ApiInterface.java calls, from data.json beside it, and
keeps what changes (new users, tokens, orders) in memory. Facebook's token check and the mobile
money side are outside services: a non-empty Facebook token is taken as that Facebook user's, and
a checkout stays a pending, unpaid order.

    python3 stubs/server.py [port]      listens on 127.0.0.1, port 8000 by default
"""
import hashlib
import json
import os
import re
import secrets
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
USERS = DATA["users"]
TOKENS = {}    # access token -> [username, expiry time]
REFRESH = {}   # refresh token -> [username, access token]
ORDERS = []

SCHEDULES = {s["id"]: (e, s) for e in DATA["events"] for s in e["schedules"]}
EVENT_TICKETS = {t["id"]: (e, s, t) for e, s in SCHEDULES.values() for t in s["event_tickets"]}


def find_user(name):
    return next((u for u in USERS if name and name in (u["username"], u.get("email"))), None)


def issue_tokens(username):
    access, refresh = secrets.token_hex(16), secrets.token_hex(16)
    TOKENS[access] = [username, time.time() + DATA["token_lifetime"]]
    REFRESH[refresh] = [username, access]
    return 200, {"access_token": access, "refresh_token": refresh,
                 "expires_in": DATA["token_lifetime"], "token_type": "Bearer", "scope": "read write"}


def schedule_json(event, s):
    tickets = [dict(t, event=event["id"], count=sum(1 for o in DATA["owned_tickets"] if o["ticket"] == t["id"]))
               for t in s["event_tickets"]]
    return {"id": s["id"], "location": s["location"], "start": s["start"], "end": s["end"],
            "event": {"title": event["title"], "brief": event["brief"]}, "event_tickets": tickets}


def owned_ticket_json(owned):
    event, s, t = EVENT_TICKETS[owned["ticket"]]
    loc = s["location"]
    return {"id": owned["id"], "uuid": owned["uuid"],
            "ticket": {"id": t["id"], "name": t["name"],
                       "event": {"id": event["id"], "event": event["title"],
                                 "location": loc["place"] + ", " + loc["city"],
                                 "start": s["start"], "end": s["end"]}}}


class Handler(BaseHTTPRequestHandler):

    def send(self, status, body, content_type="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body, separators=(",", ":")).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        if self.headers.get("Content-Type", "").startswith("application/x-www-form-urlencoded"):
            return {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        return json.loads(raw or "{}")

    def user(self):
        """The user whose live token is the Authorization header, with or without "Bearer "."""
        token = re.sub(r"^Bearer ", "", self.headers.get("Authorization", ""))
        entry = TOKENS.get(token)
        if entry and entry[1] > time.time():
            return find_user(entry[0])
        return None

    def do_GET(self):
        path = self.path.split("?")[0]
        if path == "/media/event.png":
            with open(os.path.join(HERE, "event.png"), "rb") as f:
                return self.send(200, f.read(), "image/png")
        user = self.user()
        if not user:
            return self.send(401, {"detail": "Authentication credentials were not provided."})
        m = re.fullmatch(r"/api/(events/events|events/schedules|tickets/my-tickets)/(\w+)/", path)
        if path == "/api/events/events/brief/":
            image = "http://" + self.headers["Host"] + "/media/event.png"
            brief = []
            for e in DATA["events"]:
                s = min(e["schedules"], key=lambda x: x["start"])
                brief.append({"id": e["id"], "title": e["title"], "start": s["start"][:16].replace("T", " "),
                              "place": s["location"]["place"], "city": s["location"]["city"],
                              "country": s["location"]["country"], "image": image})
            return self.send(200, brief)
        if path == "/api/tickets/my-tickets/":
            return self.send(200, [owned_ticket_json(o) for o in DATA["owned_tickets"]
                                   if o["owner"] == user["username"]])
        if m and m.group(1) == "events/events":
            event = next((e for e in DATA["events"] if str(e["id"]) == m.group(2)), None)
            if event:
                return self.send(200, {"id": event["id"], "title": event["title"], "owner": "admin",
                                       "slug": re.sub(r"\W+", "-", event["title"].lower()),
                                       "brief": event["brief"], "category": event["category"],
                                       "images": [{"id": event["id"], "image": "/media/event.png"}],
                                       "schedules": [schedule_json(event, s) for s in event["schedules"]]})
        if m and m.group(1) == "events/schedules" and m.group(2).isdigit() and int(m.group(2)) in SCHEDULES:
            return self.send(200, schedule_json(*SCHEDULES[int(m.group(2))]))
        if m and m.group(1) == "tickets/my-tickets":
            owned = next((o for o in DATA["owned_tickets"]
                          if str(o["id"]) == m.group(2) and o["owner"] == user["username"]), None)
            if owned:
                return self.send(200, owned_ticket_json(owned))
        self.send(404, {"detail": "Not found."})

    def do_POST(self):
        routes = {"/api/auth/o/": self.login, "/api/auth/fb/": self.fb_login,
                  "/api/auth/refresh/": self.refresh, "/rest-auth/registration/": self.register,
                  "/api/auth/password-reset/": self.password_reset,
                  "/rest-auth/password/change/": self.password_change,
                  "/api/tickets/checkout/": self.checkout}
        route = routes.get(self.path.split("?")[0])
        if not route:
            return self.send(404, {"detail": "Not found."})
        try:
            body = self.body()
        except ValueError:
            return self.send(400, {"detail": "Malformed request body."})
        if route in (self.password_change, self.checkout):
            user = self.user()
            if not user:
                return self.send(401, {"detail": "Authentication credentials were not provided."})
            return self.send(*route(body, user))
        self.send(*route(body))

    def login(self, body):
        if body.get("grant_type") != "password":
            return 400, {"error": "unsupported_grant_type"}
        if (body.get("client_id"), body.get("client_secret")) != (DATA["client"]["id"], DATA["client"]["secret"]):
            return 401, {"error": "invalid_client"}
        if not body.get("password"):
            return 400, {"password": ["This field may not be blank."]}
        user = find_user(body.get("username"))
        if not user:
            return 400, {"username": ["User with these credentials doesn't exist"]}
        if user.get("password") != body["password"]:
            return 400, {"error": "Double Check your username/email and password"}
        return issue_tokens(user["username"])

    def fb_login(self, body):
        token = body.get("token")
        if not token:
            return 400, {"token": ["This field may not be blank."]}
        user = next((u for u in USERS if u.get("facebook") == token), None)
        if not user:
            user = {"username": "fb_" + hashlib.sha1(token.encode()).hexdigest()[:10], "email": "",
                    "password": None, "facebook": token}
            USERS.append(user)
        return issue_tokens(user["username"])

    def refresh(self, body):
        entry = REFRESH.pop(body.get("token") or "", None)
        if not entry:
            return 401, {"detail": "Invalid refresh token."}
        TOKENS.pop(entry[1], None)
        return issue_tokens(entry[0])

    def register(self, body):
        errors = {}
        name, email = body.get("username"), body.get("email")
        if not name:
            errors["username"] = ["This field may not be blank."]
        elif any(u["username"] == name for u in USERS):
            errors["username"] = ["A user with that username already exists."]
        if not email:
            errors["email"] = ["This field may not be blank."]
        elif any(u.get("email") == email for u in USERS):
            errors["email"] = ["A user is already registered with this e-mail address."]
        if not body.get("password1"):
            errors["password1"] = ["This field may not be blank."]
        elif body.get("password1") != body.get("password2"):
            errors["non_field_errors"] = ["The two password fields didn't match."]
        if errors:
            return 400, errors
        USERS.append({"username": name, "email": email, "password": body["password1"]})
        return 201, {"detail": "Registered."}

    def password_reset(self, body):
        email = body.get("email")
        if not email:
            return 400, {"Error": "Enter an email address"}
        if not any(u.get("email") == email for u in USERS):
            return 200, {"Error": "No account uses that email address"}
        return 200, {"Success": "Password reset e-mail has been sent."}

    def password_change(self, body, user):
        if user.get("password") is None or body.get("password") != user["password"]:
            return 400, {"password": ["Your old password was entered incorrectly."]}
        if not body.get("new_password1"):
            return 400, {"new_password1": ["This field may not be blank."]}
        if body.get("new_password1") != body.get("new_password2"):
            return 400, {"new_password2": ["The two password fields didn't match."]}
        user["password"] = body["new_password1"]
        return 200, {"detail": "New password has been saved."}

    def checkout(self, body, user):
        if not re.fullmatch(r"256\d{9}", str(body.get("msisdn", ""))):
            return 400, {"Error": "Enter a valid phone number"}
        items = body.get("tickets") or []
        if not items:
            return 400, {"Error": "No tickets chosen"}
        total = 0
        for item in items:
            found = EVENT_TICKETS.get(int(item["ticket"])) if str(item.get("ticket")).isdigit() else None
            if not found or not str(item.get("count")).isdigit() or int(item["count"]) < 1:
                return 400, {"Error": "Unknown ticket or count"}
            if found[2]["currency"] != body.get("currency"):
                return 400, {"Error": "Wrong currency"}
            total += float(found[2]["amount"]) * int(item["count"])
        if not str(body.get("amount", "")).isdigit() or int(body["amount"]) != total:
            return 400, {"Error": "The amount does not match the tickets"}
        # The mobile money side is a billing service: its stand-in answers unpaid, so the order
        # stays pending and adds no tickets.
        ORDERS.append({"user": user["username"], "msisdn": body["msisdn"], "amount": total,
                       "tickets": items, "status": "pending"})
        return 201, {"order": len(ORDERS), "status": "pending"}


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
