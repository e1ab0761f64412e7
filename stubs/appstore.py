# Stand-in for the app store's search server, not the real store: answers POST /app/search/tags
# from a small catalogue here, so that Mytool can be tried. Run: python3 stubs/appstore.py PORT
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

APPS = [
    {"id": 1, "name": "Chess Club", "packageName": "com.example.chess", "tags": ["game", "board"], "downloads": 5200},
    {"id": 2, "name": "Star Racer", "packageName": "com.example.racer", "tags": ["game", "racing"], "downloads": 9100},
    {"id": 3, "name": "Word Puzzle", "packageName": "com.example.words", "tags": ["game", "puzzle"], "downloads": 3100},
    {"id": 4, "name": "Game Timer", "packageName": "com.example.timer", "tags": ["tool"], "downloads": 800},
    {"id": 5, "name": "Daily Notes", "packageName": "com.example.notes", "tags": ["tool", "office"], "downloads": 7400},
    {"id": 6, "name": "Sky Weather", "packageName": "com.example.weather", "tags": ["weather"], "downloads": 6600},
]
for app in APPS:
    app["icon"] = "http://127.0.0.1/icons/%d.png" % app["id"]


class Store(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/app/search/tags":
            return self.send_error(404)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(int(self.headers["Content-Length"])).decode()).items()}
        word, page, size = form["word"].lower(), int(form["page"]), int(form["pageSize"])
        found = [a for a in APPS if word in a["name"].lower() or any(word in t for t in a["tags"])]
        found.sort(key=lambda a: a[form["orderBy"]], reverse=True)
        body = json.dumps(found[(page - 1) * size:page * size]).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1])), Store).serve_forever()
