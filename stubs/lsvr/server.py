#!/usr/bin/env python3
"""Stand-in for the app's data server (Const.URL, ".../lsvr/"), which can't be had here.

Serves data.json and img/ beside it on 127.0.0.1; the port is the first argument or 8080.
The app posts forms and reads {"code": 0, "msg": ..., "data": ...}:
  card/index       job, grade, type (-1: any), page -> that page of matching cards
  cardgroup/index  type, page                        -> that page of the category's groups
  cardgroup/detail id                                -> the group with its HTML content
  video/index                                        -> the HTML page of the video tab
  video/show?id=N                                    -> the page of one video
  img/NAME                                           -> a card image
"""
import html
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 6
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def page(items, form):
    start = (int(form.get("page", "1")) - 1) * PAGE_SIZE
    return items[max(start, 0):max(start, 0) + PAGE_SIZE]


def group(g):
    cards = "".join("<li>%s</li>" % html.escape(c) for c in g["cards"])
    content = "<h2>%s</h2><p>%s</p><ul>%s</ul>" % (html.escape(g["name"]), html.escape(g["intro"]), cards)
    return {"id": g["id"], "name": g["name"], "content": content}


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, kind):
        data = body.encode("utf-8") if isinstance(body, str) else body
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def result(self, data, code=0, msg="ok"):
        body = json.dumps({"code": code, "msg": msg, "data": data}, ensure_ascii=False)
        self.reply(body, "application/json; charset=utf-8")

    def do_GET(self):
        self.handle_form({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length", "0"))
        body = self.rfile.read(length).decode("utf-8")
        self.handle_form({k: v[0] for k, v in parse_qs(body).items()})

    def handle_form(self, form):
        url = urlsplit(self.path)
        form.update({k: v[0] for k, v in parse_qs(url.query).items()})
        path = unquote(url.path)
        if path == "/lsvr/card/index":
            cards = [dict(c, img="http://%s/lsvr/img/%s" % (self.headers["Host"], c["img"]))
                     for c in DATA["cards"]
                     if all(form.get(k, "-1") in ("-1", str(c[k])) for k in ("job", "grade", "type"))]
            self.result(page(cards, form))
        elif path == "/lsvr/cardgroup/index":
            groups = [group(g) for g in DATA["groups"] if str(g["type"]) == form.get("type")]
            self.result(page(groups, form))
        elif path == "/lsvr/cardgroup/detail":
            found = [group(g) for g in DATA["groups"] if str(g["id"]) == form.get("id")]
            if found:
                self.result(found[0])
            else:
                self.result(None, 1, "卡组不存在")
        elif path == "/lsvr/video/index":
            links = "".join('<li><a href="show?id=%d">%s</a></li>' % (i, html.escape(v["title"]))
                            for i, v in enumerate(DATA["videos"]))
            self.reply("<html><body><h2>视频</h2><ul>%s</ul></body></html>" % links, "text/html; charset=utf-8")
        elif path == "/lsvr/video/show" and form.get("id", "").isdigit() and int(form["id"]) < len(DATA["videos"]):
            v = DATA["videos"][int(form["id"])]
            self.reply("<html><body><h2>%s</h2><p>%s</p></body></html>" % (html.escape(v["title"]), html.escape(v["desc"])),
                       "text/html; charset=utf-8")
        elif path.startswith("/lsvr/img/") and os.path.basename(path) in os.listdir(os.path.join(HERE, "img")):
            with open(os.path.join(HERE, "img", os.path.basename(path)), "rb") as f:
                self.reply(f.read(), "image/png")
        else:
            self.send_error(404)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("lsvr on http://127.0.0.1:%d/lsvr/" % port, flush=True)
    server.serve_forever()
