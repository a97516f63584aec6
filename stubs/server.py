#!/usr/bin/env python3
"""Stand-in for the app's backend server, which is not to be had here.

Answers every ApiService call (a POST of a JSON body to /<call name>) on localhost with the keys
that the app reads, computed from data.json beside this file and from the request's user_id and
game_id. Run: python3 stubs/server.py [port]  (port 8080 by default, NetworkUtils' default URL).
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

DATA = json.loads((Path(__file__).parent / "data.json").read_text())
NO_USER = {"wallet_amt": "0", "betting_status": "0", "blocked": True, "accounts": {}}


def running(game):
    if game["running"]:
        return "1", "Betting is Running Now"
    return "0", "Betting is Closed for Today"


def game_row(game):
    status, msg = running(game)
    return {"game_id": game["game_id"], "game_name": game["game_name"], "game_name_hindi": game["game_name"],
            "game_name_letter": game["game_name"][0], "open_time": game.get("open_time", game["game_name"]),
            "open_time_sort": game.get("open_time", ""), "close_time": game.get("close_time", ""),
            "open_result": game["open_result"], "close_result": game.get("close_result", ""),
            "msg": msg, "msg_status": status,
            "web_chart_url": "http://localhost:8080/chart/" + game["game_id"]}


def home_data(user, user_id):
    known = user is not NO_USER
    return {"withdraw_status": "1", "maintainence_msg_status": DATA["maintenance"]["status"],
            "app_maintainence_msg": DATA["maintenance"]["message"], "share_msg": DATA["share_msg"],
            "wallet_amt": user["wallet_amt"], "mobile_no": DATA["mobile_no"],
            "betting_status": user["betting_status"], "transfer_point_status": user["betting_status"],
            "account_block_status": "0" if user["blocked"] else "1", "status": "true" if known else "false",
            "app_link": DATA["app_link"], "user_current_version": "1", "user_minimum_version": "1",
            "pop_status": "0", "message": "", "link": "", "link_btn_text": "", "action_type": "",
            "action_btn_text": "", "app_date": "", "result": [game_row(g) for g in DATA["games"]]}


def payment_methods(user, user_id):
    rows = [{"name": DATA["payment_methods"][kind], "value": value, "type": kind}
            for kind, value in user["accounts"].items()]
    return {"min_amt": DATA["min_amt"], "result": rows}


def withdraw_requests(user, user_id):
    rows = [dict({key: "" for key in ("bank_name", "branch_address", "ac_holder_name", "ac_number", "ifsc_code",
                                      "paytm_number", "google_pay_number", "phone_pay_number", "payment_receipt")},
                 **request) for request in DATA["withdraw_requests"].get(user_id, [])]
    pending = any(row["request_status"] == "Pending" for row in rows)
    return {"last_request_status": "0" if pending else "1", "status": "true" if rows else "false",
            "withdrawdata": rows, "msg": "" if rows else "No withdraw requests yet"}


def results(user, user_id):
    games = [game_row(g) for g in DATA["games"]]
    return {"active_result": [g for g in games if g["msg_status"] == "1"],
            "declare_result": [dict(g, result=g["open_result"] + g["close_result"]) for g in games if g["open_result"]]}


def game_status(body):
    game = next((g for g in DATA["games"] if g["game_id"] == body.get("game_id")), None)
    if game is None:
        return {"game_status": "0", "msg": "No such game"}
    status, msg = running(game)
    return {"game_status": status, "msg": msg}


CALLS = {
    "appInit": lambda user, user_id: {"status": "true"},
    "homeData": home_data,
    "getBalance": lambda user, user_id: {"wallet_amt": user["wallet_amt"]},
    "getPaymentMethods": payment_methods,
    "getWithdrawRequests": withdraw_requests,
    "results": results,
    "starLineGames": lambda user, user_id: {"result": [game_row(g) for g in DATA["starline"]]},
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        call = self.path.strip("/")
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        user_id = str(body.get("user_id"))
        if call == "gameStatus":
            reply = game_status(body)
        elif call in CALLS:
            reply = CALLS[call](DATA["users"].get(user_id, NO_USER), user_id)
        else:
            self.send_error(404)
            return
        out = json.dumps(reply).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"stand-in server on http://localhost:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
