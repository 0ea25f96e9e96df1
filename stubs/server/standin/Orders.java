/*
 * Orders of the server stand-in. Payment is billing: every pay path hands out an order string or
 * prepay data for a payment SDK, and nothing here ever marks an order paid (the pay stand-ins
 * answer "not paid"); only the tests' own standin.PaidOrders does. Confirmations, extract
 * codes and "my photos" follow the kept states; promotion codes are all invalid; pay_free only
 * passes an order whose fee is 0. The mail service keeps each message it is given.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Paths ending in an order id take it from after the last slash, and the others switch on the path
 * and parse a JSON body unless it is empty, a GET or the multipart mail. Before a prefixed pay
 * reply, a Print order is repriced at sheets × 15 (30 for print_type 2), times 0.7 above one
 * sheet, kept to cents, so 3 sheets of type 2 cost 63.0. print_photo makes the Print order, priced
 * 15, under the photo's print id on its first call, and later calls only replace the delivery.
 * Mail fields are split in ISO-8859-1 so bytes survive, then read as UTF-8.
 */
class Orders implements StubServer.Handler {

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        String path = request.path;
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (String prefix : new String[]{"/api/V4/aliPayment/", "/api/V3/alipay_countinue/", "/api/V4/alipay_print/"}) {
            if (path.startsWith(prefix)) {
                printTerms(Store.order(id), request);
                return alipay(Store.order(id));
            }
        }
        for (String prefix : new String[]{"/api/V4/wechatPayment_foreign/", "/api/V3/wechat_countinue/", "/api/V4/wechatpay_print_foreign/"}) {
            if (path.startsWith(prefix)) {
                printTerms(Store.order(id), request);
                return wechat(Store.order(id));
            }
        }
        if (path.startsWith("/api/V3/payment_confirm/")) {
            Store.Order order = Store.order(id);
            return code(order != null && order.paid() ? "200" : "402");
        }
        if (path.startsWith("/api/check_promotion_code/")) {
            return StubServer.Response.json("{\"code\":\"404\",\"result\":\"优惠码无效\"}");
        }
        if (path.startsWith("/api/get_extract_code/")) {
            Store.Order order = Store.order(id);
            if (order == null || !order.paid()) {
                return code("402");
            }
            return StubServer.Response.json("{\"code\":\"200\",\"extract_code\":\"EC" + order.id + "\"}");
        }
        if (path.startsWith("/api/V3/cancel_payment/")) {
            Store.Order order = Store.order(id);
            if (order == null || order.paid()) {
                return StubServer.Response.error(404, "no unpaid order " + id);
            }
            order.state = Store.CANCELLED;
            return code("200");
        }
        if (path.startsWith("/api/V3/get_print_info/")) {
            return printInfo(Store.order(id));
        }
        JSONObject body = request.body.length == 0 || "GET".equals(request.method) || path.equals("/apiv2/mail/sendtemplate")
                ? null : JSONObject.parseObject(request.text());
        switch (path) {
            case "/api/V5/alipay_changebg_cut_pay":
                keepChosenPhoto(body);
                return alipay(Store.order(body.getString("order_id")));
            case "/api/V5/wechat_changebg_cut_pay_foreign":
                keepChosenPhoto(body);
                return wechat(Store.order(body.getString("order_id")));
            case "/api/pay_free":
            case "/api/V4/pay_free": {
                Store.Order order = Store.order(body.getString("order_id"));
                if (order == null || order.fee > 0) {
                    return StubServer.Response.json("{\"code\":\"402\",\"result\":\"该订单需要支付\"}");
                }
                order.state = Store.PAID;
                return StubServer.Response.json("{\"code\":\"200\",\"result\":\"EC" + order.id + "\"}");
            }
            case "/api/print_photo":
                return printPhoto(body);
            case "/api/V5/my_photo":
            case "/api/V3/my_photo":
                return myPhoto(body.getJSONArray("order_list"));
            case "/api/V3/my_photo_print":
                return myPrints(body.getJSONArray("order_list"));
            case "/api/V3/delete_pics":
                for (Object printId : body.getJSONArray("order_list")) {
                    synchronized (Store.class) {
                        Store.ORDERS.remove(printId.toString());
                    }
                }
                return code("200");
            case "/api/v1/my_photo":
                return overseasPhotos(body.getJSONArray("order_list"));
            case "/client_token":
                return new StubServer.Response(200, "text/plain", ("token-" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
            case "/checkout":
                return StubServer.Response.json("{\"success\":false,\"message\":\"payment declined\"}");
            case "/apiv2/mail/sendtemplate":
                return mail(request);
            default:
                return null;
        }
    }

    private static StubServer.Response code(String code) {
        return StubServer.Response.json("{\"code\":\"" + code + "\"}");
    }

    private static StubServer.Response alipay(Store.Order order) {
        if (order == null) {
            return code("404");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", "200");
        answer.put("order_string", "app_id=stand-in&out_trade_no=" + order.id + "&total_amount=" + order.fee);
        return StubServer.Response.json(answer.toJSONString());
    }

    private static StubServer.Response wechat(Store.Order order) {
        if (order == null) {
            return code("404");
        }
        JSONObject pay = new JSONObject(true);
        pay.put("appid", "stand-in");
        pay.put("prepayid", "wx" + order.id);
        pay.put("noncestr", Long.toHexString(order.created));
        pay.put("partnerid", "stand-in");
        pay.put("timestamp", String.valueOf(order.created / 1000));
        pay.put("sign", Integer.toHexString(order.id.hashCode()));
        JSONObject answer = new JSONObject(true);
        answer.put("code", "200");
        answer.put("order_string", pay);
        return StubServer.Response.json(answer.toJSONString());
    }

    /** A background-change or crop payment carries the chosen photo; it becomes the order's photo. */
    private static void keepChosenPhoto(JSONObject body) {
        Store.Order order = Store.order(body.getString("order_id"));
        byte[] photo = Pictures.base64(body.getString("file"));
        if (order != null && photo != null && photo.length > 0) {
            String name = order.id + "_chosen.jpg";
            Store.FILES.put(name, photo);
            order.urls.clear();
            order.urls.add(name);
        }
    }

    private static StubServer.Response printPhoto(JSONObject body) {
        String printId = body.getString("order_id");
        Store.Order photo = null;
        synchronized (Store.class) {
            for (Store.Order o : Store.ORDERS.values()) {
                if (printId != null && printId.equals(o.printId) && !o.kind.equals("Print")) {
                    photo = o;
                }
            }
        }
        if (photo == null) {
            return code("404");
        }
        Store.Order print = Store.order(printId);
        if (print == null) {
            print = Store.add(new Store.Order("Print", printId, photo.specId, photo.specName, 15f));
            print.photoOrderId = photo.id;
            print.prints.addAll(photo.prints);
            print.isPrint = 1;
        }
        print.delivery = body;
        return code("200");
    }

    private static StubServer.Response printInfo(Store.Order order) {
        if (order == null || order.delivery == null) {
            return StubServer.Response.json("{\"code\":\"404\",\"result\":\"订单不存在\"}");
        }
        JSONObject detail = new JSONObject(true);
        detail.put("code", "200");
        detail.put("price", String.valueOf(order.fee));
        detail.put("order_id", order.id);
        detail.put("serial_number", order.serial);
        detail.put("consignee_name", order.delivery.getString("consignee_name"));
        detail.put("consignee_phone", order.delivery.getString("consignee_phone"));
        detail.put("consignee_addr", order.delivery.getString("consignee_addr"));
        detail.put("print_type", order.printType);
        detail.put("print_number", String.valueOf(order.printNumber));
        detail.put("express_status", order.state == Store.SENT ? "1" : "0");
        if (order.state == Store.SENT) {
            detail.put("express_company", "顺丰速运");
            detail.put("express_number", "SF" + order.serial.substring(2));
        }
        return StubServer.Response.json(detail.toJSONString());
    }

    /** Print orders pay by the sheet: the sheets and speed that a pay request names are kept and priced. */
    private static void printTerms(Store.Order order, StubServer.Request request) {
        if (order == null || !order.kind.equals("Print")) {
            return;
        }
        if (request.param("print_number") != null) {
            order.printNumber = Integer.parseInt(request.param("print_number"));
        }
        if (request.param("print_type") != null) {
            order.printType = Integer.parseInt(request.param("print_type"));
        }
        int unit = order.printType == 2 ? 30 : 15;
        order.fee = Math.round(order.printNumber * unit * (order.printNumber > 1 ? 70 : 100)) / 100f;
    }

    private static StubServer.Response myPhoto(JSONArray ids) {
        JSONArray list = new JSONArray();
        for (Object id : ids) {
            Store.Order order = Store.order(id.toString());
            if (order == null || order.kind.equals("Print") || order.kind.equals("Overseas")) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("order_id", order.id);
            item.put("spec_name", order.specName);
            item.put("create_time", String.valueOf(order.created / 1000));
            item.put("url", order.specId < 0 ? "http://api.vendor.example/api/V5/take_change_pic/" + order.urls.get(0) : order.urls.get(0));
            item.put("serial_number", order.serial);
            item.put("fee", String.valueOf(order.fee));
            item.put("composing_price", "15");
            item.put("spec_id", order.specId);
            item.put("url_print", order.prints.isEmpty() ? "" : order.prints.get(0));
            item.put("order_id_print", order.printId);
            item.put("order_state", order.paid() ? 1 : order.state == Store.CANCELLED ? 2 : 0);
            item.put("back_number", 0);
            item.put("is_print", order.isPrint);
            list.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", "200");
        answer.put("order_list_final_ordered", list);
        return StubServer.Response.json(answer.toJSONString());
    }

    private static StubServer.Response myPrints(JSONArray ids) {
        JSONArray list = new JSONArray();
        for (Object id : ids) {
            Store.Order order = Store.order(id.toString());
            if (order == null || !order.kind.equals("Print") || order.state == Store.CANCELLED) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("order_id", order.photoOrderId);
            item.put("order_id_print", order.id);
            item.put("spec_name", order.specName);
            item.put("serial_number", order.serial);
            item.put("fee", String.valueOf(order.fee));
            item.put("print_number", String.valueOf(order.printNumber));
            item.put("url_print", order.prints.isEmpty() ? "" : order.prints.get(0));
            item.put("order_state", order.state == Store.SENT ? 3 : order.paid() ? 4 : 2);
            item.put("is_print", 1);
            item.put("back_number", 0);
            list.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", "200");
        answer.put("order_list_final_ordered", list);
        return StubServer.Response.json(answer.toJSONString());
    }

    /** The overseas "my photos": the paid orders among the ids, one row per photo made. */
    private static StubServer.Response overseasPhotos(JSONArray ids) {
        JSONArray result = new JSONArray();
        for (Object id : ids) {
            Store.Order order = Store.order(id.toString());
            if (order == null || !order.paid()) {
                continue;
            }
            for (String name : order.urls) {
                JSONObject item = new JSONObject(true);
                item.put("check", 1);
                item.put("check_result", order.checkResult);
                item.put("final_pic_name", name);
                item.put("final_pic_url", "http://images.example/api/v1/get_final_pic/");
                item.put("payment_time", String.valueOf(order.created / 1000));
                item.put("payment_type", 1);
                item.put("spec_id", order.specId);
                item.put("spec_name", Catalogue.spec(order.specId).getString("name_en"));
                result.add(item);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", 200);
        answer.put("result", result);
        return StubServer.Response.json(answer.toJSONString());
    }

    /** Keeps the message's text parts and the names of its attachments. */
    private static StubServer.Response mail(StubServer.Request request) {
        String type = request.contentType == null ? "" : request.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return StubServer.Response.error(400, "not a multipart message");
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "");
        String text = new String(request.body, StandardCharsets.ISO_8859_1);
        JSONObject message = new JSONObject(true);
        JSONArray attachments = new JSONArray();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String name = between(headers, "name=\"", "\"");
            String file = between(headers, "filename=\"", "\"");
            if (file != null) {
                attachments.add(file);
            } else if (name != null) {
                String value = part.substring(headerEnd + 4).replaceAll("\r\n$", "");
                message.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (message.getString("to") == null) {
            return StubServer.Response.json("{\"result\":false,\"statusCode\":400,\"message\":\"no recipient\"}");
        }
        message.put("attachments", attachments);
        synchronized (Store.class) {
            Store.MAILS.add(message);
        }
        return StubServer.Response.json("{\"result\":true,\"statusCode\":200,\"message\":\"请求成功\"}");
    }

    private static String between(String text, String start, String end) {
        int s = text.indexOf(start);
        if (s < 0) {
            return null;
        }
        s += start.length();
        return text.substring(s, text.indexOf(end, s));
    }
}
