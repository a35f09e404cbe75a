# Stand-in for the outside places service of the place picker (views.activities.feed.PoiSearchActivity), written
# from the requests it builds and the replies it parses (searchPois, handleResponse, parseVenue): Foursquare-style
# venues explore and search around ll, and HERE-style discover explore and search in a box with a "next" page
# link, answered from the seeded venues, nearest first, narrowed by the query word. The app's settings
# places_foursquare_url and places_here_url name the two bases below; the credentials they send are not checked.
from urllib.parse import urlencode

from commands import distance_km, num
from web import place_of_zone

PREFIX = "/places/"


def nearest(st, lat, lng, word, inside=lambda v: True):
    """(metres, venue, city, country) of the seeded venues inside accepts whose name holds word, nearest first."""
    rows = []
    for v in st.seed.get("venues", []):
        if word.lower() in v["name"].lower() and inside(v):
            _, city, country = place_of_zone(st, v)
            rows.append((int(distance_km(lat, lng, v["lat"], v["lng"]) * 1000), v, city, country))
    return sorted(rows, key=lambda r: r[0])


def foursquare(st, action, q, base):
    """explore / search ?ll=LAT,LNG[&query=WORD][&radius=M][&limit=N]: the venues within radius metres;
    explore answers them as response.groups[].items[].venue, search as response.venues."""
    try:
        lat, lng = (float(x) for x in q.get("ll", "").split(","))
    except ValueError:
        return 400, {"meta": {"code": 400, "errorType": "param_error", "errorDetail": "Must provide a valid ll"}}
    rows = [r for r in nearest(st, lat, lng, q.get("query", "")) if r[0] <= num(q.get("radius"), 100000)]
    venues = [{"id": v["id"], "name": v["name"], "location": {
        "address": v["address"], "lat": float(v["lat"]), "lng": float(v["lng"]), "distance": m,
        "city": city["city_name"], "country": country["country_name"], "cc": country["countrycd"],
        "formattedAddress": [v["address"], city["city_name"], country["country_name"]]}}
        for m, v, city, country in rows[:num(q.get("limit"), 30)]]
    if action == "search":
        return 200, {"meta": {"code": 200}, "response": {"venues": venues}}
    return 200, {"meta": {"code": 200}, "response": {"totalResults": len(venues), "groups": [
        {"type": "Recommended Places", "name": "recommended", "items": [{"venue": v} for v in venues]}]}}


def here(st, action, q, base):
    """explore / search ?in=WEST,SOUTH,EAST,NORTH[&q=WORD][&size=N][&offset=K]: the venues in the box, nearest its
    centre first, size a page; results.items, with results.next linking the next page while more are left (a
    next page answers items and next at the top)."""
    try:
        west, south, east, north = (float(x) for x in q.get("in", "").split(","))
    except ValueError:
        return 400, {"status": 400, "message": "Invalid value for parameter 'in'"}
    rows = nearest(st, (south + north) / 2, (west + east) / 2, q.get("q", ""),
                   lambda v: south <= float(v["lat"]) <= north and west <= float(v["lng"]) <= east)
    start, size = num(q.get("offset")), num(q.get("size"), 20) or 20
    page = {"items": [{"id": v["id"], "title": v["name"], "position": [float(v["lat"]), float(v["lng"])],
                       "distance": m, "vicinity": v["address"] + "<br/>" + city["city_name"]}
                      for m, v, city, _ in rows[start:start + size]]}
    if start + size < len(rows):
        page["next"] = base + action + "?" + urlencode(dict(q, offset=start + size))
    return 200, page if start else {"results": page}


BASES = {"/places/v2/venues/": foursquare, "/places/v1/discover/": here}


def answer(st, path, q, host):
    """(status, reply) for a GET under PREFIX: explore or search of one of the two services."""
    for base, service in BASES.items():
        action = path[len(base):]
        if path.startswith(base) and action in ("explore", "search"):
            return service(st, action, q, "http://" + host + base)
    return 404, b""
