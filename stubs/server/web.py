# Stand-in for the outside services the app reaches through its web domain, written from their callers
# (api.LocationLookup, api.ServerApi.getBaiduMusic): IP geolocation (ip-api and Baidu shapes) and reverse
# geocoding (Google shape) answered from the seeded cities and zones, and Baidu music links answered from
# the songs shared in stored music feeds.
import ipaddress
import json

from commands import distance_km, num

GEOCODE_RADIUS_KM = 100  # farther than this from every seeded city, the reverse geocode finds nothing


def place_of_zone(st, zone):
    """(zone, city, country) of a seeded zone."""
    s = st.seed
    city = next(c for c in s["cities"] if c["cityid"] == zone["cityid"])
    state = next(x for x in s["states"] if x["stateid"] == city["stateid"])
    country = next(x for x in s["countries"] if x["countryid"] == state["countryid"])
    return zone, city, country


def place_of_ip(st, ip):
    """The seeded place whose network holds ip; None when no network does. Raises ValueError for a bad ip."""
    addr = ipaddress.ip_address(ip.strip())
    for row in st.seed.get("ip_locations", []):
        if addr.version == ipaddress.ip_network(row["net"]).version and addr in ipaddress.ip_network(row["net"]):
            zone = next(z for z in st.seed["zones"] if z["zoneid"] == row["zoneid"])
            return place_of_zone(st, zone)
    return None


def ip_api(st, ip):
    """GET /json/<ip>: ip-api shape (status, country, countryCode, city, lat, lon, query)."""
    try:
        found = place_of_ip(st, ip)
    except ValueError:
        return {"status": "fail", "message": "invalid query", "query": ip}
    if not found:
        return {"status": "fail", "message": "no location for this address", "query": ip}
    _, city, country = found
    return {"status": "success", "country": country["country_name"], "countryCode": country["countrycd"],
            "city": city["city_name"], "lat": float(city["lat"]), "lon": float(city["lng"]), "query": ip}


def baidu_ip(st, q):
    """GET /location/ip?ip=..: Baidu shape (status 0, address "CC|province|city|...", content.point x/y)."""
    ip = q.get("ip", "")
    try:
        found = place_of_ip(st, ip)
    except ValueError:
        return {"status": 2, "message": "Request Parameter Error:ip illegal"}
    if not found:
        return {"status": 1, "message": "Internal Service Error:ip[%s] loc failed" % ip}
    zone, city, country = found
    return {"status": 0, "address": "%s|%s|%s|%s|None|0|0" % (country["countrycd"], country["country_name"],
                                                               city["city_name"], zone["zone_name"]),
            "content": {"address": city["city_name"],
                        "address_detail": {"city": city["city_name"], "city_code": city["cityid"],
                                           "district": zone["zone_name"], "province": country["country_name"],
                                           "street": "", "street_number": ""},
                        "point": {"x": city["lng"], "y": city["lat"]}}}


def geocode(st, q):
    """GET /maps/api/geocode/json?latlng=LAT,LNG: Google shape for the nearest seeded city and its nearest zone."""
    try:
        lat, lng = (float(x) for x in q.get("latlng", "").split(","))
        if not (-90 <= lat <= 90 and -180 <= lng <= 180):
            raise ValueError(q.get("latlng"))
    except ValueError:
        return {"status": "INVALID_REQUEST", "error_message": "Invalid request. Invalid 'latlng' parameter.",
                "results": []}
    cities = [(distance_km(lat, lng, c["lat"], c["lng"]), c) for c in st.seed["cities"] if "lat" in c]
    km, city = min(cities, key=lambda x: x[0]) if cities else (None, None)
    if city is None or km > GEOCODE_RADIUS_KM:
        return {"status": "ZERO_RESULTS", "results": []}
    zones = [z for z in st.seed["zones"] if z["cityid"] == city["cityid"] and "lat" in z]
    zone = min(zones, key=lambda z: distance_km(lat, lng, z["lat"], z["lng"])) if zones else \
        {"zone_name": city["city_name"], "lat": city["lat"], "lng": city["lng"], "cityid": city["cityid"]}
    _, _, country = place_of_zone(st, dict(zone, cityid=city["cityid"]))
    # Narrowest first, as Google lists them; the caller scans from the last one down to the second.
    parts = [{"long_name": zone["zone_name"], "short_name": zone["zone_name"], "types": ["sublocality", "political"]},
             {"long_name": city["city_name"], "short_name": city["city_name"], "types": ["locality", "political"]},
             {"long_name": country["country_name"], "short_name": country["countrycd"],
              "types": ["country", "political"]}]
    names = []
    for p in parts:
        if p["long_name"] not in names:
            names.append(p["long_name"])
    return {"status": "OK", "results": [{
        "address_components": parts, "formatted_address": ", ".join(names),
        "geometry": {"location": {"lat": float(zone["lat"]), "lng": float(zone["lng"])},
                     "location_type": "APPROXIMATE"},
        "types": ["sublocality", "political"]}]}


def shared_songs(st):
    """songId -> the song's fields, from the Message of stored music feeds (the newest share wins)."""
    songs = {}
    for f in sorted(st.feeds.values(), key=lambda f: f["FeedId"]):
        if f.get("Type") != "music":
            continue
        try:
            m = json.loads(f.get("Message") or "{}")
        except ValueError:
            continue
        if isinstance(m, dict) and str(m.get("sid") or ""):
            songs[str(m["sid"])] = m
    return songs


def music_links(st, q):
    """GET /data/music/links?songIds=ID[,ID..]: Baidu shape, data.songList of the songs asked that are known."""
    songs = shared_songs(st)
    found = []
    for sid in [x.strip() for x in q.get("songIds", "").split(",") if x.strip()]:
        m = songs.get(sid)
        if not m:
            continue
        item = {"songId": sid, "songName": m.get("sname", ""), "artistName": m.get("author", ""),
                "songPicSmall": m.get("sspic", ""), "songPicBig": m.get("sbpic", ""), "songLink": m.get("slink", "")}
        if num(m.get("time")) > 0:
            item["time"] = num(m.get("time"))
        found.append({k: v for k, v in item.items() if v not in (None, "")})
    return {"errorCode": 22000 if found else 22005, "data": {"songList": found}}
