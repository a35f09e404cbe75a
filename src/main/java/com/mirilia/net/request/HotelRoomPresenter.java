/*
 * Builds JSON command requests for a remote hotel booking API, sends them asynchronously over HTTP
 * and turns the replies into ApiResponse objects delivered to a CommentCallback. requestRooms
 * sends a GETROOMINFO command and hands the reply to parseRoomInfo. requestHotelDetail sends a
 * GETJLHOTELDETAIL command and parses its reply inline into a HotelDetailRespond holding the
 * hotel, two facility maps and the rooms. In both paths, rooms come back as one inner list per
 * room type, with one Room per price entry. The reply is posted through CallbackPoster with status
 * 100 when parsing succeeds, 401 when parsing throws, and 404 on a transport failure or a
 * non-successful HTTP status, always tagged with the caller's requestId.
 */
package com.mirilia.net.request;

import com.mirilia.api.CallbackPoster;
import com.mirilia.api.CommentCallback;
import com.mirilia.api.RemoteApi;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.HotelDetailRespond;
import com.mirilia.model.ota.Room;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state: each request method builds its own JSON and callback, and only the
 * listener and the constant keys are shared between calls.
 */
public class HotelRoomPresenter {
    /**
     * Tag passed to every verbose log call in this class.
     */
    private final String logTag = "HotelPresenter";
    /**
     * Receives every outcome of both request methods through CallbackPoster. It is fixed at
     * construction and shared by all in-flight requests, so the requestId is the only way to tell
     * replies apart.
     */
    CommentCallback listener;

    /**
     * The same key names the command object inside the request and is read back from the reply
     * under "Command". Both sides must use the same string, or the reply lookup throws
     * JSONException and the caller receives 401.
     */
    private final String roomInfoCommand = "GETROOMINFO";
    private final String hotelDetailCommand = "GETJLHOTELDETAIL";

    /**
     * Stores the callback that all later request results are posted to.
     */
    public HotelRoomPresenter (CommentCallback listener){
        this.listener = listener;
    }

    /**
     * Expects a reply shaped as {"Command":{"GETROOMINFO":{"Result":n,...}}}. A missing Command or
     * command key, or a non-integer Result, throws JSONException out to the caller. The code is
     * always set from Result, but extra and data are set only when Result is 1.
     */
    final ApiResponse<List<List<Room>>> parseRoomInfo(String jsonResponse) throws JSONException, IOException {
        ApiResponse<List<List<Room>>> rs = new ApiResponse<>();

        JSONObject jo = new JSONObject(jsonResponse);
        jo = jo.getJSONObject("Command");
        jo = jo.getJSONObject(roomInfoCommand);
        int result = jo.getInt("Result");
        rs.setCode(result);

        List<List<Room>> out = new ArrayList<>();

        // Any Result other than 1 returns with only the code set. The room list and facility map
        // are left untouched.
        if (result == 1) {
            // Stays null when NoteList is absent or empty, so setExtra may receive null and
            // consumers of extra must allow for it.
            HashMap<String, Facility> facilityMap = null;
            if (JsonRequestUtils.hasValue(jo, "NoteList")) {
                JSONArray noteArray = jo.getJSONArray("NoteList");
                ObjectMapper mapper = new ObjectMapper();
                // Jackson needs an explicit ArrayList<Facility> type here, because the generic
                // element type cannot be recovered from the class literal alone.
                JavaType type = mapper.getTypeFactory().constructParametricType(ArrayList.class, Facility.class);
                // Ignores JSON properties that Facility does not declare, so extra fields in a
                // note entry do not abort the whole parse.
                mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
                List<Facility> facilities = mapper.readValue(noteArray.toString(), type);
                facilityMap = new HashMap<>();
                for (Facility facility : facilities) {
                    // The key concatenates value then field, for example value "A" and field "bed"
                    // give "Abed". A later facility with the same concatenation overwrites an
                    // earlier one.
                    facilityMap.put(facility.getValue() + facility.getField(), facility);
                }
            }
            rs.setExtra(facilityMap);

            // Throws JSONException if JlHotelInfoList is missing even though Result was 1. The
            // caller in requestRooms turns that into a 401.
            JSONArray ja = jo.getJSONArray("JlHotelInfoList");

            for (int i = 0; i < ja.length(); i++) {
                // jo is reused for each room-type object, so the command object is no longer
                // reachable inside the loop. Anything read from the command level must be read
                // before this point.
                jo = ja.getJSONObject(i);
                AppLog.verbose(logTag, "parseRoomDetail roomJO -> " + jo.toString());

                // Every optional string field follows the same pattern: it defaults to "" when
                // hasValue reports the key as absent or empty.
                String hotelId = "";
                if (JsonRequestUtils.hasValue(jo, "hotelid")) {
                    hotelId = jo.getString("hotelid");
                }

                String roomTypeId = "";
                if (JsonRequestUtils.hasValue(jo, "roomtypeid")) {
                    roomTypeId = jo.getString("roomtypeid");
                }
                String roomPic = "";
                if (JsonRequestUtils.hasValue(jo, "room_pic")) {
                    roomPic = jo.getString("room_pic");
                }

                String nameEng = "";
                if (JsonRequestUtils.hasValue(jo, "nameeng")) {
                    nameEng = jo.getString("nameeng");
                }

                String bedType = "";
                if (JsonRequestUtils.hasValue(jo, "bedtype")) {
                    bedType = jo.getString("bedtype");
                }

                String acreages = "";
                if (JsonRequestUtils.hasValue(jo, "acreages")) {
                    acreages = jo.getString("acreages");
                }

                String floorDistribution = "";
                if (JsonRequestUtils.hasValue(jo, "floordistribution")) {
                    floorDistribution = jo.getString("floordistribution");
                }

                // Defaults to 1 bed rather than 0. Integer.parseInt throws NumberFormatException
                // on a non-numeric string such as "1.0", which escapes this method unchecked.
                int bedQty = 1;
                if (JsonRequestUtils.hasValue(jo, "bedqty")) {
                    bedQty = Integer.parseInt(jo.getString("bedqty"));
                }

                String bedSize = "";
                if (JsonRequestUtils.hasValue(jo, "bedsize")) {
                    bedSize = jo.getString("bedsize");
                }

                int allowAddBed = 0;
                if (JsonRequestUtils.hasValue(jo, "allowaddbed")) {
                    allowAddBed = Integer.parseInt(jo.getString("allowaddbed"));
                }

                int allowAddBedQty = 0;
                if (JsonRequestUtils.hasValue(jo, "allowaddbedqty")) {
                    allowAddBedQty = Integer.parseInt(jo.getString("allowaddbedqty"));
                }

                String allowAddBedSize = "";
                if (JsonRequestUtils.hasValue(jo, "allowaddbedsize")) {
                    allowAddBedSize = jo.getString("allowaddbedsize");
                }

                String noSmoking = "";
                if (JsonRequestUtils.hasValue(jo, "nosm")) {
                    noSmoking = jo.getString("nosm");
                }

                String netType = "";
                if (JsonRequestUtils.hasValue(jo, "nettype")) {
                    netType = jo.getString("nettype");
                }

                String needToKnow = "";
                if (JsonRequestUtils.hasValue(jo, "needKnow")) {
                    needToKnow = jo.getString("needKnow");
                }

                // A room type with no RoomPriceList, or an empty one, adds no inner list. The
                // outer list can therefore be shorter than JlHotelInfoList, and its indices need
                // not match the reply's.
                if (JsonRequestUtils.hasValue(jo, "RoomPriceList")) {
                    JSONArray roomPriceArray = jo.getJSONArray("RoomPriceList");
                    if (roomPriceArray != null && roomPriceArray.length() > 0) {
                        List<Room> rooms = new ArrayList<>();
                        // Produces one Room per price entry. The room-type fields read above are
                        // copied into each one, so two prices for the same room type give two
                        // Rooms with identical bed and area data.
                        for (int j=0; j<roomPriceArray.length();j++) {
                            JSONObject priceJO = roomPriceArray.getJSONObject(j);

                            String supplier = "";
                            if (JsonRequestUtils.hasValue(priceJO, "supplierid")) {
                                supplier = priceJO.getString("supplierid");
                            }

                            String sup = "";
                            if (JsonRequestUtils.hasValue(priceJO, "supplier")) {
                                sup = priceJO.getString("supplier");
                            }

                            String includeBreakfastQty = "";
                            if (JsonRequestUtils.hasValue(priceJO, "includebreakfastqty2")) {
                                includeBreakfastQty = priceJO.getString("includebreakfastqty2");
                            }

                            // Defaults to "$" when the price entry has no currency, unlike the
                            // other string fields, which default to "".
                            String currency = "$";
                            if (JsonRequestUtils.hasValue(priceJO, "currency")) {
                                currency = priceJO.getString("currency");
                            }

                            // A missing sale_price leaves 0.0. A present but non-numeric value
                            // throws NumberFormatException.
                            float salePrice = 0;
                            if (JsonRequestUtils.hasValue(priceJO, "sale_price")) {
                                salePrice = Float.parseFloat(priceJO.getString("sale_price"));
                            }

                            int qtyAble = 0;
                            if (JsonRequestUtils.hasValue(priceJO, "qtyable")) {
                                qtyAble = Integer.parseInt(priceJO.getString("qtyable"));
                            }

                            String rateType = "";
                            if (JsonRequestUtils.hasValue(priceJO, "ratetype")) {
                                rateType = priceJO.getString("ratetype");
                            }

                            String allotmentType = "";
                            if (JsonRequestUtils.hasValue(priceJO, "allotmenttype")) {
                                allotmentType = priceJO.getString("allotmenttype");
                            }

                            // Combines room-type data with price-entry data. Each setter receives
                            // either the parsed value or the default chosen above.
                            Room room = new Room();
                            room.setAcreages(acreages);
                            room.setAllowaddbed(allowAddBed);
                            room.setAllowaddbedqty(allowAddBedQty);
                            room.setAllowaddbedsize(allowAddBedSize);
                            room.setBedqty(bedQty);
                            room.setBedsize(bedSize);
                            room.setBedtype(bedType);
                            room.setCurreny(currency);
                            room.setFloordistribution(floorDistribution);
                            room.setHotelid(hotelId);
                            room.setIncludebreakfastqty2(includeBreakfastQty);
                            room.setNameeng(nameEng);
                            room.setNettype(netType);
                            room.setNosm(noSmoking);
                            room.setQtyable(qtyAble);
                            room.setRoom_pic(roomPic);
                            room.setRoomtypeid(roomTypeId);
                            room.setSale_price(salePrice);
                            room.setRatetype(rateType);
                            room.setAllotmenttype(allotmentType);
                            room.setSupplierid(supplier);
                            room.setSupplier(sup);

                            rooms.add(room);
                        }

                        // Adds one inner list per room type that has at least one price.
                        out.add(rooms);
                    }
                }
            }

            // Data is set only on the Result == 1 path, even when no room type had prices, in
            // which case it is an empty list.
            rs.setData(out);
        }
        return rs;
    }
    /**
     * Returns immediately after queuing the HTTP call. The outcome arrives later through listener,
     * tagged with requestId. The body is the common header plus
     * {"Command":{"GETROOMINFO":{HotelId, StartDate, EndDate, Currency}}}. The dates and currency
     * are passed through unchanged.
     */
    public void requestRooms(int hotelId, final int requestId, String startDate, String endDate, String currency){
        JSONObject jo = new JSONObject();
        // A JSONException here is only printed, so the request is still sent with whatever fields
        // were added before the failure.
        try {
            JsonRequestUtils.fillCommonHeader(jo);

            JSONObject command = new JSONObject();
            jo.put("Command", command);

            JSONObject roomRetrieve = new JSONObject();
            roomRetrieve.put("HotelId", hotelId);
            roomRetrieve.put("StartDate", startDate);
            roomRetrieve.put("EndDate", endDate);
            roomRetrieve.put("Currency", currency);

            command.put(roomInfoCommand, roomRetrieve);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Serialized once, so the callback cannot observe later changes to jo.
        final String json = jo.toString();
        AppLog.verbose(logTag, "getRooms json:" + json.toString());

        // Sends the request to the main domain of the currently active configuration, read at call
        // time, so switching domains affects only later requests.
        HttpHelper.sendAsyncJsonRequest(
                AppConfig.activeDomain.getMainDomain().toString(),
                json,
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        e.printStackTrace();
                        CallbackPoster.post(404, requestId, null, listener);
                    }

                    @Override
                    public void onResponse(Response response)
                            throws IOException {

                        // The body is read before the status check. okhttp's string() consumes the
                        // stream, so it can be read only this once.
                        String responseBody = response.body().string();
                        AppLog.verbose(logTag, "getHotelDetail - responseBody = " + responseBody);
                        // isSuccessful is true only for HTTP 2xx. Other statuses never reach the
                        // parser.
                        if (response.isSuccessful()) {
                            try {
                                // Any exception from parsing, including NumberFormatException from
                                // numeric fields, falls into the catch below and becomes a 401.
                                ApiResponse<List<List<Room>>> result =parseRoomInfo(responseBody);
                                // Posts 100 whenever parsing succeeds, even if the command's
                                // Result was not 1. The listener must check the ApiResponse code
                                // to tell an API-level rejection from real data.
                                CallbackPoster.post(100, requestId, result, listener);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CallbackPoster.post(401, requestId, null, listener);
                            }
                        } else {
                            CallbackPoster.post(404, requestId, null, listener);
                        }

                    }
                });
    }
    /**
     * Works like requestRooms but sends GETJLHOTELDETAIL with HotelId, RateCode, StartDate and
     * EndDate, with no currency. It parses the reply inline instead of through a separate method.
     */
    public void requestHotelDetail(int hotelId, String rateCode, String startDate, String endDate, final int requestId) {
        JSONObject jo = new JSONObject();
        try {
            JsonRequestUtils.fillCommonHeader(jo);

            JSONObject command = new JSONObject();
            jo.put("Command", command);

            JSONObject roomRetrieve = new JSONObject();
            roomRetrieve.put("HotelId", hotelId);
            roomRetrieve.put("RateCode", rateCode);
            roomRetrieve.put("StartDate", startDate);
            roomRetrieve.put("EndDate", endDate);

            command.put(hotelDetailCommand, roomRetrieve);

        } catch (JSONException e) {
            // As in requestRooms, a build error is only printed and the partial request is still
            // sent.
            e.printStackTrace();
        }

        final String json = jo.toString();
        AppLog.verbose(logTag, "getHotelDetail json:" + json.toString());

        HttpHelper.sendAsyncJsonRequest(
                AppConfig.activeDomain.getMainDomain().toString(),
                json,
                new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        e.printStackTrace();
                        CallbackPoster.post(404, requestId, null, listener);
                    }

                    @Override
                    public void onResponse(Response response)
                            throws IOException {

                        String responseBody = response.body().string();
                        AppLog.verbose(logTag, "getHotelDetail - responseBody = " + responseBody);
                        if (response.isSuccessful()) {
                            try {
                                // The code is always set from Result. The data is always set, to a
                                // HotelDetailRespond whose parts depend on Result and on which
                                // keys are present.
                                ApiResponse<HotelDetailRespond> result = new ApiResponse<>();
                                JSONObject jo = new JSONObject(responseBody);
                                jo = jo.getJSONObject("Command");
                                jo = jo.getJSONObject(hotelDetailCommand);

                                int cmdResult = jo.getInt("Result");
                                result.setCode(cmdResult);
                                HotelDetailRespond detailRespond = new HotelDetailRespond();
                                // The hotel and the hotel facility map are filled only when Result
                                // is 1 and the matching key is present. Otherwise they are left as
                                // HotelDetailRespond's defaults.
                                if (cmdResult == 1) {
                                    if (JsonRequestUtils.hasValue(jo, "JlHotelInfo")) {
                                        JSONObject jsonHotel = jo.getJSONObject("JlHotelInfo");
                                        // Hotel parsing is delegated to RemoteApi.parseHotel, and
                                        // its exceptions propagate to the catch below as a 401.
                                        detailRespond.setHotel(RemoteApi.parseHotel(jsonHotel));
                                    }

                                    if (JsonRequestUtils.hasValue(jo, "NoteList")) {
                                        JSONArray noteArray = jo.getJSONArray("NoteList");
                                        ObjectMapper mapper = new ObjectMapper();
                                        JavaType type = mapper.getTypeFactory().constructParametricType(ArrayList.class, Facility.class);
                                        mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
                                        List<Facility> facilities = mapper.readValue(noteArray.toString(), type);
                                        HashMap<String, Facility> facilityMap = new HashMap<>();
                                        for (Facility facility : facilities) {
                                            AppLog.verbose("facilitykeys", facility.getField() + "; " + facility.getValue() + "; note->" + facility.getNote());
                                            // The key concatenates field then value, the reverse
                                            // of the room facility map built below. For example,
                                            // field "bed" and value "A" give "bedA" here but
                                            // "Abed" there, so look-ups must use the order of the
                                            // map they query.
                                            facilityMap.put(facility.getField() + facility.getValue(), facility);
                                        }
                                        detailRespond.setHotelFacilities(facilityMap);


                                    }
                                }

                                // Created before the Result check, so a non-1 Result still yields
                                // an empty rooms list rather than none.
                                List<List<Room>> rooms = new ArrayList<>();

                                if (cmdResult == 1) {
                                    // The same NoteList is deserialized a second time, keyed value
                                    // then field to match parseRoomInfo's extra map. It is stored
                                    // as the room facilities.
                                    if (JsonRequestUtils.hasValue(jo, "NoteList")) {
                                        JSONArray noteArray = jo.getJSONArray("NoteList");
                                        ObjectMapper mapper = new ObjectMapper();
                                        JavaType type = mapper.getTypeFactory().constructParametricType(ArrayList.class, Facility.class);
                                        mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
                                        List<Facility> facilities = mapper.readValue(noteArray.toString(), type);
                                        HashMap<String, Facility> facilityMap = new HashMap<>();
                                        for (Facility facility : facilities) {
                                            facilityMap.put(facility.getValue() + facility.getField(), facility);
                                        }
                                        detailRespond.setRoomFacilities(facilityMap);
                                    }

                                    // Room types come from RoomInfo here, not from JlHotelInfoList
                                    // as in parseRoomInfo. A missing RoomInfo throws and the whole
                                    // reply is reported as 401, including a hotel that was already
                                    // parsed.
                                    JSONArray ja = jo.getJSONArray("RoomInfo");

                                    for (int i=0; i<ja.length();i++) {
                                        // jo is overwritten with each room-type object, so the
                                        // command-level keys must all be read before this loop, as
                                        // they are.
                                        jo = ja.getJSONObject(i);
                                        AppLog.verbose(logTag, "parseRoomDetail roomJO -> " + jo.toString());

                                        String hotelId = "";
                                        if (JsonRequestUtils.hasValue(jo, "hotelid")) {
                                            hotelId = jo.getString("hotelid");
                                        }

                                        String roomTypeId = "";
                                        if (JsonRequestUtils.hasValue(jo, "roomtypeid")) {
                                            roomTypeId = jo.getString("roomtypeid");
                                        }
                                        String roomPic = "";
                                        if (JsonRequestUtils.hasValue(jo, "room_pic")) {
                                            roomPic = jo.getString("room_pic");
                                        }

                                        String nameEng = "";
                                        if (JsonRequestUtils.hasValue(jo, "nameeng")) {
                                            nameEng = jo.getString("nameeng");
                                        }

                                        String bedType = "";
                                        if (JsonRequestUtils.hasValue(jo, "bedtype")) {
                                            bedType = jo.getString("bedtype");
                                        }

                                        String acreages = "";
                                        if (JsonRequestUtils.hasValue(jo, "acreages")) {
                                            acreages = jo.getString("acreages");
                                        }

                                        String floorDistribution = "";
                                        if (JsonRequestUtils.hasValue(jo, "floordistribution")) {
                                            floorDistribution = jo.getString("floordistribution");
                                        }

                                        int bedQty = 1;
                                        if (JsonRequestUtils.hasValue(jo, "bedqty")) {
                                            bedQty = Integer.parseInt(jo.getString("bedqty"));
                                        }

                                        String bedSize = "";
                                        if (JsonRequestUtils.hasValue(jo, "bedsize")) {
                                            bedSize = jo.getString("bedsize");
                                        }

                                        int allowAddBed = 0;
                                        if (JsonRequestUtils.hasValue(jo, "allowaddbed")) {
                                            allowAddBed = Integer.parseInt(jo.getString("allowaddbed"));
                                        }

                                        int allowAddBedQty = 0;
                                        if (JsonRequestUtils.hasValue(jo, "allowaddbedqty")) {
                                            allowAddBedQty = Integer.parseInt(jo.getString("allowaddbedqty"));
                                        }

                                        String allowAddBedSize = "";
                                        if (JsonRequestUtils.hasValue(jo, "allowaddbedsize")) {
                                            allowAddBedSize = jo.getString("allowaddbedsize");
                                        }

                                        String noSmoking = "";
                                        if (JsonRequestUtils.hasValue(jo, "nosm")) {
                                            noSmoking = jo.getString("nosm");
                                        }

                                        String netType = "";
                                        if (JsonRequestUtils.hasValue(jo, "nettype")) {
                                            netType = jo.getString("nettype");
                                        }

                                        String needToKnow = "";
                                        if (JsonRequestUtils.hasValue(jo, "needKnow")) {
                                            needToKnow = jo.getString("needKnow");
                                        }

                                        // Room types without prices add no inner list, the same
                                        // rule as in parseRoomInfo, so rooms can be shorter than
                                        // RoomInfo.
                                        if (JsonRequestUtils.hasValue(jo, "RoomPriceList")) {
                                            JSONArray roomPriceArray = jo.getJSONArray("RoomPriceList");
                                            if (roomPriceArray != null && roomPriceArray.length() > 0) {
                                                // This local rs is a List<Room> for one room type,
                                                // not an ApiResponse as in parseRoomInfo.
                                                List<Room> rs = new ArrayList<>();
                                                for (int j=0; j<roomPriceArray.length();j++) {
                                                    JSONObject priceJO = roomPriceArray.getJSONObject(j);

                                                    String supplier = "";
                                                    if (JsonRequestUtils.hasValue(priceJO, "supplierid")) {
                                                        supplier = priceJO.getString("supplierid");
                                                    }

                                                    String includeBreakfastQty = "";
                                                    if (JsonRequestUtils.hasValue(priceJO, "includebreakfastqty2")) {
                                                        includeBreakfastQty = priceJO.getString("includebreakfastqty2");
                                                    }

                                                    String currency = "$";
                                                    if (JsonRequestUtils.hasValue(priceJO, "currency")) {
                                                        currency = priceJO.getString("currency");
                                                    }

                                                    float salePrice = 0;
                                                    if (JsonRequestUtils.hasValue(priceJO, "sale_price")) {
                                                        salePrice = Float.parseFloat(priceJO.getString("sale_price"));
                                                    }

                                                    int qtyAble = 0;
                                                    if (JsonRequestUtils.hasValue(priceJO, "qtyable")) {
                                                        qtyAble = Integer.parseInt(priceJO.getString("qtyable"));
                                                    }

                                                    String rateType = "";
                                                    if (JsonRequestUtils.hasValue(priceJO, "ratetype")) {
                                                        rateType = priceJO.getString("ratetype");
                                                    }

                                                    String allotmentType = "";
                                                    if (JsonRequestUtils.hasValue(priceJO, "allotmenttype")) {
                                                        allotmentType = priceJO.getString("allotmenttype");
                                                    }

                                                    String sup = "";
                                                    if (JsonRequestUtils.hasValue(priceJO, "supplier")) {
                                                        sup = priceJO.getString("supplier");
                                                    }

                                                    // Built field for field the same way as in
                                                    // parseRoomInfo. A field added to Room must be wired
                                                    // into both loops to appear in both replies.
                                                    Room room = new Room();
                                                    room.setAcreages(acreages);
                                                    room.setAllowaddbed(allowAddBed);
                                                    room.setAllowaddbedqty(allowAddBedQty);
                                                    room.setAllowaddbedsize(allowAddBedSize);
                                                    room.setBedqty(bedQty);
                                                    room.setBedsize(bedSize);
                                                    room.setBedtype(bedType);
                                                    room.setCurreny(currency);
                                                    room.setFloordistribution(floorDistribution);
                                                    room.setHotelid(hotelId);
                                                    room.setIncludebreakfastqty2(includeBreakfastQty);
                                                    room.setNameeng(nameEng);
                                                    room.setNettype(netType);
                                                    room.setNosm(noSmoking);
                                                    room.setQtyable(qtyAble);
                                                    room.setRoom_pic(roomPic);
                                                    room.setRoomtypeid(roomTypeId);
                                                    room.setSale_price(salePrice);
                                                    room.setRatetype(rateType);
                                                    room.setAllotmenttype(allotmentType);
                                                    room.setSupplierid(supplier);
                                                    room.setSupplier(sup);

                                                    rs.add(room);
                                                }
                                                // Adds one inner list per priced room type, in
                                                // RoomInfo order.
                                                rooms.add(rs);
                                            }
                                        }
                                    }
                                }

                                // Rooms are attached on every successful parse, including the
                                // empty list when Result is not 1.
                                detailRespond.setRooms(rooms);
                                result.setData(detailRespond);

                                // Posts 100 after any successful parse. As with requestRooms, the
                                // API-level outcome is only in the ApiResponse code.
                                CallbackPoster.post(100, requestId, result, listener);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Covers JSON, Jackson and number-format errors alike. No partial
                                // HotelDetailRespond is delivered, and the data is null.
                                CallbackPoster.post(401, requestId, null, listener);
                            }
                        } else {
                            CallbackPoster.post(404, requestId, null, listener);
                        }

                    }
                });

    }
}
