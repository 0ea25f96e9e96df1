package standin;

/**
 * The tests' own switch for the server stand-in's kept orders: payment is billing, so nothing in
 * the stand-in marks an order paid; a test that follows a paid order does it here.
 */
public class PaidOrders {

    /** Marks an order paid, as a payment that went through would. */
    public static void markPaid(String orderId) {
        Store.order(orderId).state = Store.PAID;
    }

    /** Marks a paid print order sent. */
    public static void markSent(String orderId) {
        Store.order(orderId).state = Store.SENT;
    }
}
