package support;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.FileTool;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** What the Chinese face's earlier screens hand on: a spec from the search, an upload's result. */
public final class Specs {
    private Specs() {
    }

    private static HttpService service() {
        return RetrofitWrapper.getInstance().create(HttpService.class);
    }

    /** The first spec that the search finds for the keyword. */
    public static Spec spec(String keyword) {
        try {
            return service().listSpecs(keyword).execute().body().getSpecs().get(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A print order of the photo order for that many normal sheets, posted to an address. */
    public static void printOrder(UploadResultBean.Result photo, int sheets) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", photo.getOrder_id_print());
        map.put("consignee_name", "王小明");
        map.put("consignee_phone", "13912345678");
        map.put("consignee_addr", "北京市北京市海淀区\n中关村大街1号");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));
        Map<String, String> terms = new HashMap<>();
        terms.put("back_number", "0");
        terms.put("print_type", "1");
        terms.put("print_number", String.valueOf(sheets));
        try {
            service().composingConfirm(body).execute();
            service().aliPayComposing(photo.getOrder_id_print(), terms).execute();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The made photos of the photo file for the spec, as the camera's upload gets them. */
    public static UploadResultBean.Result upload(Spec spec, File photo) {
        Map<String, String> map = new HashMap<>();
        map.put("spec_id", spec.getSpec_id());
        map.put("file", Base64.encodeToString(FileTool.getBytes(photo.getPath()), Base64.DEFAULT));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));
        try {
            return service().uploadSpecPic(body).execute().body().getResult();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
