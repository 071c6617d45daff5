#!/usr/bin/env python3
"""Stand-in for the app's API server, with the standard library alone.

Serves the config, the post list, likes, views and the posts' images from data.json and images/
beside it, on 127.0.0.1. Usage: python3 stubs/server.py [port] (default 8765, the app's host
setting). Counts live in memory: each start begins from data.json.
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
POSTS = {post["id"]: post for post in DATA["posts"]}


class Handler(BaseHTTPRequestHandler):

    def answer(self, code, body, kind="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def base(self):
        return "http://127.0.0.1:%d" % self.server.server_port

    def post_json(self, post):
        fields = {key: post[key] for key in ("id", "title", "mediatype", "pubdate", "pubtime", "description", "likes", "views")}
        fields["media"] = self.base() + "/images/" + post["image"]
        return fields

    def do_GET(self):
        image = re.fullmatch(r"/images/([\w.-]+\.png)", self.path)
        if image and os.path.isfile(os.path.join(HERE, "images", image.group(1))):
            with open(os.path.join(HERE, "images", image.group(1)), "rb") as f:
                return self.answer(200, f.read(), "image/png")
        if not self.headers.get("App-Number"):
            return self.answer(403, {"error": "App-Number header missing"})
        if self.path == "/config":
            app = {"host": self.base(), "appnumber": DATA["app_number"], "wrapper": None}
            return self.answer(200, {"results": {"app": app, "ads": DATA["ads"]}})
        if self.path == "/list":
            return self.answer(200, {"results": [self.post_json(post) for post in DATA["posts"]]})
        self.answer(404, {"error": "not found"})

    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if not self.headers.get("App-Number"):
            return self.answer(403, {"error": "App-Number header missing"})
        action = re.fullmatch(r"/post/([^/]+)/(like|view)", self.path)
        if not action or action.group(1) not in POSTS:
            return self.answer(404, {"error": "not found"})
        post = POSTS[action.group(1)]
        key = action.group(2) + "s"
        post[key] += 1
        self.answer(200, {"results": {"id": post["id"], key: post[key]}})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("API stand-in on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
