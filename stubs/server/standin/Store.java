/*
 * What the server stand-in keeps in memory: the picture files it made (served back by name) and
 * the orders with their states. Nothing here marks an order paid; only the tests' own
 * standin.PaidOrders can.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    static final List<JSONObject> MAILS = new ArrayList<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1000);

    /** Order states; the order lists show them in their own numbers. */
    static final int UNPAID = 0;
    static final int PAID = 1;
    static final int CANCELLED = 2;
    static final int SENT = 3;

    private Store() {
    }

    static synchronized void reset() {
        FILES.clear();
        ORDERS.clear();
        MAILS.clear();
    }

    static class Order {
        final String id;
        final String serial;
        final String kind;
        final int specId;
        final String specName;
        float fee;
        int state = UNPAID;
        final List<String> urls = new ArrayList<>();
        final List<String> prints = new ArrayList<>();
        String printId;
        int isPrint;
        /** For a print order: the photo order it prints and the delivery. */
        String photoOrderId;
        JSONObject delivery;
        int printNumber = 1;
        int printType = 1;
        /** The check of the made photo, as the overseas "my photos" shows it. */
        JSONObject checkResult;
        final long created = System.currentTimeMillis();

        Order(String kind, int specId, String specName, float fee) {
            this(kind, null, specId, specName, fee);
        }

        Order(String kind, String id, int specId, String specName, float fee) {
            int n = NEXT.incrementAndGet();
            this.id = id != null ? id : kind.charAt(0) + "" + n;
            this.serial = "SN" + (20260000 + n);
            this.kind = kind;
            this.specId = specId;
            this.specName = specName;
            this.fee = fee;
        }

        boolean paid() {
            return state == PAID || state == SENT;
        }
    }

    static synchronized Order add(Order order) {
        ORDERS.put(order.id, order);
        return order;
    }

    static synchronized Order order(String id) {
        return id == null ? null : ORDERS.get(id);
    }
}
