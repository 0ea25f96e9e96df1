/*
 * The photo services of the server stand-in: checking a photo against a spec, making ID photos
 * (cut to the spec's pixels, one file per background colour, and a print sheet), changing a
 * photo's background, cutting it around its subject, and serving the files made. A photo is
 * checked for pixel size, millimetres at the spec's ppi, file size, format and background colour
 * from its border; the face items use the same plain image statistics as the FaceModule
 * stand-in (FaceStats), not a face detector.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braviro.FaceStats;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Upload and cut share make(), which writes one JPEG per spec colour named <order id>_<index>.jpg,
 * and checkFirst() then rechecks file 0. There the background passes when 90% of the border
 * samples match, for example 180 of 200. The overall pass needs every value to be the Integer 1,
 * and spec_id and pass are put after that loop. Millimetres allow 1 mm of error: 413 px at 300 ppi
 * is 34.97 mm, which passes for 35. centre() takes the width min(w, h·3/4), so an 800×600 image
 * gives 450×600, with the face 2/5 down and the crop clamped inside the image.
 */
class Photos implements StubServer.Handler {
    /** Limits of the 7 statistics (see FaceStats.environment) for the face items. */
    private static final int[] LIMITS = {30, 40, 35, 20, 60, 60, 60};
    private static final String[] FACE_ITEMS = {"facial_pose", "eyes_nature", "sight_line", "shoulder_equal", "face_color",
            "face_unbalance", "clothes_similar"};
    static final Color[] CHANGE_BACKGROUNDS = {Color.WHITE, new Color(0x438edb), new Color(0xd81e06)};

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        String path = request.path;
        switch (path) {
            case "/api/check_specification":
                return checkSpecification(JSONObject.parseObject(request.text()));
            case "/api/upload_spec_pic":
                return uploadSpecPic(JSONObject.parseObject(request.text()));
            case "/api/v1/cut_picture":
                return cutPicture(JSONObject.parseObject(request.text()));
            case "/api/V5/change_background_api":
                return changeBackground(JSONObject.parseObject(request.text()), true);
            case "/api/V5/get_center_api":
                return changeBackground(JSONObject.parseObject(request.text()), false);
            default:
                break;
        }
        for (String prefix : new String[]{"/photos/", "/api/v1/get_final_pic/", "/api/V5/take_change_pic/"}) {
            if (path.startsWith(prefix)) {
                byte[] file = Store.FILES.get(path.substring(prefix.length()));
                if (file == null) {
                    return StubServer.Response.error(404, "no such file");
                }
                return new StubServer.Response(200, Pictures.format(file).equals("png") ? "image/png" : "image/jpeg", file);
            }
        }
        return null;
    }

    /**
     * The verdict on each item the check covers, 1 pass or 0 fail, and "pass" for all of them.
     * With madeToSpec the photo was cut by this server, so the background only has to be plain.
     */
    static JSONObject check(JSONObject spec, byte[] bytes, BufferedImage image, FaceStats faces, boolean madeToSpec) {
        JSONObject r = new JSONObject(true);
        int w = spec.getJSONArray("px").getIntValue(0);
        int h = spec.getJSONArray("px").getIntValue(1);
        double ppi = spec.getDoubleValue("ppi");
        boolean px = image.getWidth() == w && image.getHeight() == h;
        boolean mm = Math.abs(image.getWidth() / ppi * 25.4 - spec.getJSONArray("mm").getIntValue(0)) <= 1
                && Math.abs(image.getHeight() / ppi * 25.4 - spec.getJSONArray("mm").getIntValue(1)) <= 1;
        r.put("px_and_mm", px && mm ? 1 : 0);
        boolean sizeOk = (spec.getString("size_min").isEmpty() || bytes.length >= Long.parseLong(spec.getString("size_min")))
                && (spec.getString("size_max").isEmpty() || bytes.length <= Long.parseLong(spec.getString("size_max")));
        r.put("file_size", sizeOk ? 1 : 0);
        r.put("ppi", px && mm ? 1 : 0);
        r.put("photo_format", spec.getString("format").equalsIgnoreCase(Pictures.format(bytes)) ? 1 : 0);
        Color border = Pictures.background(image);
        boolean background = false;
        if (madeToSpec) {
            background = plainBorder(image, border);
        } else {
            for (Object c : spec.getJSONArray("colors")) {
                background |= Pictures.near(border, new Color(((JSONObject) c).getIntValue("start_color")));
            }
        }
        r.put("background_color", background ? 1 : 0);
        int[] scores = faces.environment();
        boolean oneFace = faces.faceNumber() == 1;
        for (int i = 0; i < FACE_ITEMS.length; i++) {
            r.put(FACE_ITEMS[i], oneFace && scores[i] < LIMITS[i] ? 1 : 0);
        }
        r.put("face_center", r.getIntValue("facial_pose"));
        for (String item : spec.getJSONObject("geometry").keySet()) {
            if (!r.containsKey(item)) {
                r.put(item, oneFace ? 1 : 0);
            }
        }
        boolean pass = true;
        for (Object v : r.values()) {
            pass &= Integer.valueOf(1).equals(v);
        }
        r.put("spec_id", spec.getIntValue("spec_id"));
        r.put("pass", pass);
        return r;
    }

    private static boolean plainBorder(BufferedImage image, Color background) {
        int near = 0;
        java.util.List<Color> border = Pictures.border(image);
        for (Color c : border) {
            near += Pictures.near(c, background) ? 1 : 0;
        }
        return near >= border.size() * 9 / 10;
    }

    private static StubServer.Response checkSpecification(JSONObject body) throws Exception {
        JSONObject spec = Catalogue.spec(body.getIntValue("spec_id"));
        byte[] bytes = Pictures.base64(body.getString("file"));
        BufferedImage image = Pictures.decode(bytes);
        if (spec == null || image == null) {
            return StubServer.Response.error(400, "no spec or no image");
        }
        FaceStats faces = Pictures.faces(image);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "200");
        if (faces.faceNumber() != 1) {
            answer.put("error", "没有检测到人脸或人脸过多");
            return StubServer.Response.json(answer.toJSONString());
        }
        JSONObject result = check(spec, bytes, image, faces, false);
        answer.put("check_result", result.remove("pass").equals(Boolean.TRUE) ? 1 : 0);
        result.put("name", spec.getString("name"));
        answer.put("result", result);
        return StubServer.Response.json(answer.toJSONString());
    }

    /** Cuts the photo to the spec and keeps one file per background colour and print sheets. */
    private static Store.Order make(JSONObject spec, BufferedImage image, String kind, String folder) throws Exception {
        int w = spec.getJSONArray("px").getIntValue(0);
        int h = spec.getJSONArray("px").getIntValue(1);
        Store.Order order = new Store.Order(kind, spec.getIntValue("spec_id"), spec.getString("name"), spec.getFloatValue("fee"));
        order.isPrint = spec.getIntValue("is_print");
        BufferedImage cut = Pictures.cut(image, w, h);
        JSONArray colors = spec.getJSONArray("colors");
        for (int i = 0; i < colors.size(); i++) {
            BufferedImage photo = Pictures.onBackground(cut, new Color(colors.getJSONObject(i).getIntValue("start_color")));
            String name = order.id + "_" + i + ".jpg";
            Store.FILES.put(name, Pictures.jpeg(photo));
            order.urls.add(folder + name);
            if (order.isPrint == 1) {
                String print = order.id + "_" + i + "_print.jpg";
                Store.FILES.put(print, Pictures.jpeg(Pictures.printSheet(photo)));
                order.prints.add(folder + print);
            }
        }
        if (order.isPrint == 1) {
            order.printId = "R" + order.id.substring(1);
        }
        return Store.add(order);
    }

    /** Checks the first photo that make() wrote for the order against its spec. */
    private static JSONObject checkFirst(JSONObject spec, Store.Order order) throws Exception {
        byte[] made = Store.FILES.get(order.id + "_0.jpg");
        BufferedImage first = Pictures.decode(made);
        return check(spec, made, first, Pictures.faces(first), true);
    }

    private static StubServer.Response uploadSpecPic(JSONObject body) throws Exception {
        JSONObject spec = Catalogue.spec(body.getIntValue("spec_id"));
        byte[] bytes = Pictures.base64(body.getString("file"));
        BufferedImage image = Pictures.decode(bytes);
        if (spec == null || image == null) {
            return StubServer.Response.error(400, "no spec or no image");
        }
        JSONObject answer = new JSONObject(true);
        if (Pictures.faces(image).faceNumber() != 1) {
            answer.put("code", "400");
            return StubServer.Response.json(answer.toJSONString());
        }
        Store.Order order = make(spec, image, "Photo", "photos/");
        JSONObject checked = checkFirst(spec, order);
        boolean pass = (Boolean) checked.remove("pass");
        checked.put("name", spec.getString("name"));
        JSONObject result = new JSONObject(true);
        result.put("check", pass ? 1 : 0);
        result.put("order_id", order.id);
        result.put("serial_number", order.serial);
        result.put("fee", order.fee);
        result.put("url", order.urls);
        result.put("url_print", order.prints);
        result.put("order_id_print", order.printId);
        result.put("is_print", order.isPrint);
        result.put("size", spec.getJSONArray("px"));
        result.put("check_result", checked);
        answer.put("code", "200");
        answer.put("result", result);
        return StubServer.Response.json(answer.toJSONString());
    }

    private static StubServer.Response cutPicture(JSONObject body) throws Exception {
        JSONObject spec = Catalogue.spec(body.getIntValue("spec_id"));
        BufferedImage image = Pictures.decode(Pictures.base64(body.getString("file")));
        JSONObject answer = new JSONObject(true);
        if (spec == null || image == null) {
            answer.put("code", 400);
            answer.put("message", "The photo cannot be read");
            return StubServer.Response.json(answer.toJSONString());
        }
        if (Pictures.faces(image).faceNumber() != 1) {
            answer.put("code", 503);
            answer.put("result", "No face or more than one face in the photo");
            return StubServer.Response.json(answer.toJSONString());
        }
        Store.Order order = make(spec, image, "Overseas", "");
        JSONObject checked = checkFirst(spec, order);
        boolean pass = (Boolean) checked.remove("pass");
        checked.put("spec_name", spec.getString("name_en"));
        order.checkResult = checked;
        JSONObject result = new JSONObject(true);
        result.put("check", pass ? 1 : 0);
        result.put("check_result", checked);
        result.put("final_pic_name", order.urls);
        result.put("final_pic_name_print", order.prints.isEmpty() ? order.urls : order.prints);
        result.put("final_pic_url", "http://images.example/api/v1/get_final_pic/");
        result.put("order_id", order.id);
        result.put("size", spec.getJSONArray("px"));
        answer.put("code", 200);
        answer.put("result", result);
        return StubServer.Response.json(answer.toJSONString());
    }

    /** The photo on each of a few backgrounds (change), or cut around its subject (centre). */
    private static StubServer.Response changeBackground(JSONObject body, boolean change) throws Exception {
        BufferedImage image = Pictures.decode(Pictures.base64(body.getString("file")));
        JSONObject answer = new JSONObject(true);
        if (image == null) {
            return StubServer.Response.error(400, "no image");
        }
        FaceStats faces = Pictures.faces(image);
        if (faces.faceNumber() != 1) {
            answer.put("code", "400");
            return StubServer.Response.json(answer.toJSONString());
        }
        Store.Order order = Store.add(new Store.Order(change ? "Background" : "Crop", change ? -1 : -2,
                change ? "换背景" : "裁剪", 3f));
        if (change) {
            for (int i = 0; i < CHANGE_BACKGROUNDS.length; i++) {
                String name = order.id + "_" + i + ".jpg";
                Store.FILES.put(name, Pictures.jpeg(Pictures.onBackground(image, CHANGE_BACKGROUNDS[i])));
                order.urls.add(name);
            }
        } else {
            String name = order.id + "_centre.jpg";
            Store.FILES.put(name, Pictures.jpeg(centre(image, faces)));
            order.urls.add(name);
        }
        JSONObject result = new JSONObject(true);
        result.put("order_id", order.id);
        result.put("serial_number", order.serial);
        result.put("fee", order.fee);
        result.put("file_name_list", order.urls);
        answer.put("code", "200");
        answer.put("result", result);
        return StubServer.Response.json(answer.toJSONString());
    }

    /** The largest 3:4 part of the image centred on its face. */
    private static BufferedImage centre(BufferedImage image, FaceStats faces) {
        int w = Math.min(image.getWidth(), image.getHeight() * 3 / 4);
        int h = w * 4 / 3;
        int cx = Math.round(faces.faceCentreX() * image.getWidth());
        int cy = Math.round(faces.faceCentreY() * image.getHeight());
        int x = Math.max(0, Math.min(image.getWidth() - w, cx - w / 2));
        int y = Math.max(0, Math.min(image.getHeight() - h, cy - h * 2 / 5));
        return image.getSubimage(x, y, w, h);
    }
}
