#!/usr/bin/env python3
"""Content stand-in: serves the app's content API (de.elletec.video.service.RTLApi) and the push
provider's notification list from the JSON files in stubs/data, on http://localhost:PORT/.

    python3 stubs/content_server.py [--port N]      (default 8765, binds 127.0.0.1 only)

Paths (remote_config_defaults.xml): api/navigation, api/section?section=&size=&page=,
api/article/{id}, api/redirect?url=, api/shows, api/show-navigation?section_id=,
api/videocentre/playlists, api/videocentre/playlist/{id}?page=&size=,
cleverpush/channel/notifications?limit=, generate_204 (connectivity probe), img/* (solid PNG),
video/{id}.mpd (a DASH manifest of the video's duration; its segments are not served).
"{base}" in the data becomes http://<Host header>/; "{article:ID}" becomes that article's URL.
"""
import argparse
import json
import os
import re
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

SITE = "https://www.videoapp.example"
DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA, name + ".json"), encoding="utf-8") as f:
        return json.load(f)


NAVIGATION = load("navigation")
CATALOGUE = sorted(load("articles"), key=lambda a: a["date"], reverse=True)
ARTICLES = {a["id"]: a for a in CATALOGUE}
BODIES = load("bodies")
VIDEOS = load("videos")
PLAYLISTS = load("playlists")
REDIRECTS = load("redirects")
SHOWS = load("shows")
SHOW_NAVIGATION = load("shownav")
PUSH = load("notifications")

# Every navigation item with a section, keyed by section, with its parent's section.
SECTIONS = {}
for top in NAVIGATION["navigation"]["primary"]:
    SECTIONS[top["section"]] = (top, None)
    for child in top.get("children", []):
        SECTIONS[child["section"]] = (child, top)


class HttpError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


def int_param(query, name, default, minimum):
    value = query.get(name, [str(default)])[0]
    if not re.fullmatch(r"-?\d+", value) or int(value) < minimum:
        raise HttpError(400, "%s must be an integer >= %d" % (name, minimum))
    return int(value)


def slug(text):
    for a, b in (("ä", "ae"), ("ö", "oe"), ("ü", "ue"), ("ß", "ss")):
        text = text.lower().replace(a, b)
    return re.sub(r"[^a-z0-9]+", "-", text).strip("-")


def article_url(a):
    # UriHelper takes the number between the last "-" and the last "." as the article id.
    return "%s%s/%s-%s.html" % (SITE, a["section"], slug(a["headline"]), a["id"])


def adzone(section):
    return section.strip("/").split("/")[0]


def video(vid):
    v = VIDEOS[vid]
    return {"id": vid, "title": v["title"], "subtitle": v.get("subtitle"), "date": v["date"],
            "duration": v["duration"], "dash": "{base}video/%s.mpd" % vid,
            "thumbnail": "{base}img/300x0/v%s.png" % vid,
            "advertising": {"playPreroll": v.get("preroll", True), "advertisingId": "va_" + vid}}


def expand(section):
    """Resolves the video ids that article bodies hold into full ArticleVideo objects."""
    out = dict(section)
    if isinstance(out.get("video"), str):
        out["video"] = video(out["video"])
    if "playlist" in out:
        out["playlist"] = dict(out["playlist"], videos=[video(v) for v in out["playlist"]["videos"]])
    return out


def teaser(a):
    return {"id": a["id"], "url": article_url(a), "headline": a["headline"],
            "subheadline": a["subheadline"],
            "teaser": {"type": "video" if "video" in a else "image", "url": "{base}img/300x0/a%s.png" % a["id"]},
            "highlighted": a.get("highlighted", False)}


def get_navigation(query):
    return NAVIGATION


def get_section(query):
    section = query.get("section", [""])[0]
    if section not in SECTIONS:
        raise HttpError(404, "unknown section " + section)
    size = int_param(query, "size", 10, 1)
    page = int_param(query, "page", 1, 1)
    item, parent = SECTIONS[section]
    # A section lists its own articles and those of its child sections, newest first.
    matches = [a for a in CATALOGUE if a["section"] == section or a["section"].startswith(section + "/")]
    return {"id": section, "parent": parent["section"] if parent else None,
            "children": [c["section"] for c in item.get("children", [])], "adzone": adzone(section),
            "content": {"page": page, "pageSize": size,
                        "articles": [teaser(a) for a in matches[(page - 1) * size:page * size]]}}


def get_article(article_id):
    a = ARTICLES.get(article_id)
    if a is None:
        raise HttpError(404, "unknown article " + article_id)
    body = BODIES.get(article_id, {})
    item, parent = SECTIONS[a["section"]]
    day, time = a["date"].split("T")
    y, m, d = day.split("-")
    url = article_url(a)
    if "intro" in body:
        intro = body["intro"]
    elif "video" in a:
        intro = {"video": a["video"], "text": "<p>%s.</p>" % a["subheadline"]}
    else:
        intro = {"image": {"url": "{base}img/300x0/a%s.png" % a["id"], "ratio": "16:9", "alt": a["headline"],
                           "caption": a["subheadline"], "credits": "Foto: VideoApp"},
                 "text": "<p>%s.</p>" % a["subheadline"]}
    sections = body.get("sections", [{"text": "<p>%s: Mehr dazu in Kürze.</p>" % a["headline"]}])
    cms_date = "%sT%s:00+01:00" % (day, time)
    return {"id": a["id"], "url": url, "date": "%s.%s.%s, %s Uhr" % (d, m, y, time), "headline": a["headline"],
            "kicker": body.get("kicker", item["text"]), "intro": expand(intro), "sections": [expand(s) for s in sections],
            "advertising": {"emsAdzone": adzone(a["section"]), "outbrain": url},
            "tracking": {"ivw": item["ivw"] + "/artikel",
                         "googleAnalytics": {"masterId": a["id"], "screenName": "%s/%s" % (item["ivw"], slug(a["headline"])),
                                             "headline": a["headline"], "categories": a["section"].strip("/"),
                                             "publicationDate": day, "cmsPublicationDateTime": cms_date,
                                             "lastUpdateDate": day, "cmsLastUpdateDateTime": cms_date},
                         "ressort": {"id": int(item["id"]), "label": item["text"]},
                         "chartbeat": {"sections": a["section"].strip("/").split("/"),
                                       "authors": [body.get("author", "Redaktion")], "viewId": a["id"],
                                       "title": a["headline"]}}}


def get_redirect(query):
    origin = query.get("url", [""])[0]
    if not origin:
        raise HttpError(400, "url is required")
    # Follows the redirects table like a browser would, stopping at a loop.
    target, seen = origin, [origin]
    while REDIRECTS.get(target.split("?")[0]) is not None:
        target = REDIRECTS[target.split("?")[0]]
        if target in seen:
            return {"originUrl": origin, "targetUrl": target, "redirectCount": len(seen), "redirectLoop": True}
        seen.append(target)
    return {"originUrl": origin, "targetUrl": target, "redirectCount": len(seen) - 1, "redirectLoop": False}


def get_shows(query):
    return SHOWS


def get_show_navigation(query):
    section_id = query.get("section_id", [""])[0]
    show = next((s for s in SHOWS["shows"] if s.get("sectionId") == section_id), None)
    if show is None or section_id not in SHOW_NAVIGATION:
        raise HttpError(404, "unknown section_id " + section_id)
    pages = SHOW_NAVIGATION[section_id]
    return {"tvShow": {"id": show["id"], "sectionId": section_id, "name": show["name"], "url": show["url"]},
            "tertiaryNavigation": [{"id": "%s-%d" % (section_id, i + 1), "sectionId": section_id,
                                    "name": p["name"], "url": p["url"]} for i, p in enumerate(pages)]}


def get_playlists(query):
    return [{"id": p["id"], "title": p["title"]} for p in PLAYLISTS]


def get_playlist(playlist_id, query):
    playlist = next((p for p in PLAYLISTS if p["id"] == playlist_id), None)
    if playlist is None:
        raise HttpError(404, "unknown playlist " + playlist_id)
    page = int_param(query, "page", 1, 1)
    size = int_param(query, "size", 10, 1)
    ids = playlist["videos"][(page - 1) * size:page * size]
    return {"id": playlist["id"], "title": playlist["title"], "videos": [video(v) for v in ids]}


def get_notifications(query):
    limit = int_param(query, "limit", 50, 0)
    items = sorted(PUSH["notifications"], key=lambda n: n["sentAt"], reverse=True)[:limit]
    result = []
    for n in items:
        n = dict(n, channel=PUSH["channel"], topicNames=[PUSH["topics"][t] for t in n["topics"]])
        a = ARTICLES.get(n.pop("article", None))
        if a:
            n["url"] = article_url(a)
            n["mediaUrl"] = "{base}img/a%s.png" % a["id"]
            n["mediaThumbnailUrl"] = "{base}img/300x0/a%s.png" % a["id"]
        result.append(n)
    return {"notifications": result}


ROUTES = [
    (r"/api/navigation", get_navigation),
    (r"/api/section", get_section),
    (r"/api/article/([^/]+)", lambda q, i: get_article(i)),
    (r"/api/redirect", get_redirect),
    (r"/api/shows", get_shows),
    (r"/api/show-navigation", get_show_navigation),
    (r"/api/videocentre/playlists", get_playlists),
    (r"/api/videocentre/playlist/([^/]+)", lambda q, i: get_playlist(i, q)),
    (r"/cleverpush/channel/notifications", get_notifications),
]


def png(name):
    """A small PNG of one colour taken from the image name."""
    c = zlib.crc32(name.encode())
    rgb = bytes([64 + (c >> 16) % 160, 64 + (c >> 8) % 160, 64 + c % 160])
    width, height = 160, 90

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = (b"\0" + rgb * width) * height
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def mpd(duration):
    """A static DASH manifest with one video track of the given "HH:MM:SS" duration."""
    seconds = sum(int(part) * 60 ** i for i, part in enumerate(reversed(duration.split(":"))))
    return ('<?xml version="1.0"?><MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" minBufferTime="PT2S" '
            'mediaPresentationDuration="PT%dS" profiles="urn:mpeg:dash:profile:isoff-live:2011"><Period id="0">'
            '<AdaptationSet mimeType="video/mp4"><SegmentTemplate timescale="1" duration="4" startNumber="1" '
            'initialization="init.mp4" media="$Number$.m4s"/><Representation id="v" codecs="avc1.4d401f" '
            'bandwidth="800000" width="640" height="360"/></AdaptationSet></Period></MPD>' % seconds)


class Handler(BaseHTTPRequestHandler):
    server_version = "ContentStandIn/1.0"

    def do_HEAD(self):
        self.handle_request(False)

    def do_GET(self):
        self.handle_request(True)

    def handle_request(self, with_body):
        parts = urlsplit(self.path)
        path, query = parts.path, parse_qs(parts.query, keep_blank_values=True)
        if path == "/generate_204":
            return self.reply(204, None, b"", with_body)
        video_id = re.fullmatch(r"/video/(\d+)\.mpd", path)
        if video_id and video_id.group(1) in VIDEOS:
            return self.reply(200, "application/dash+xml", mpd(VIDEOS[video_id.group(1)]["duration"]).encode(), with_body)
        if path.startswith("/img/"):
            return self.reply(200, "image/png", png(os.path.basename(path)), with_body)
        status, result = 404, {"error": "not found", "path": path}
        for pattern, handler in ROUTES:
            match = re.fullmatch(pattern, path)
            if match:
                try:
                    status, result = 200, handler(query, *match.groups())
                except HttpError as e:
                    status, result = e.status, {"error": str(e), "path": path}
                break
        text = json.dumps(result, ensure_ascii=False)
        text = text.replace("{base}", "http://%s/" % self.headers.get("Host", "localhost:%d" % self.server.server_port))
        text = re.sub(r"\{article:(\d+)\}", lambda m: article_url(ARTICLES[m.group(1)]), text)
        self.reply(status, "application/json; charset=utf-8", text.encode("utf-8"), with_body)

    def reply(self, status, content_type, body, with_body):
        self.send_response(status)
        if content_type:
            self.send_header("Content-Type", content_type)
        if status != 204:
            self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if with_body:
            self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description="Content stand-in for the app's API")
    parser.add_argument("--port", type=int, default=8765)
    port = parser.parse_args().port
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    sys.stderr.write("content stand-in on http://localhost:%d/ (data: %s)\n" % (port, DATA))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
