package paymentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small stand-in for the payment server that the SDK's serverURL names, which can't be had here.
 * It serves HTTPS on 127.0.0.1 (certificate from the key store the build makes) and answers the
 * JSON that the SDK POSTs to {@link #url()}, dispatching on the body's "type". Every answer carries
 * "statusCode" (200 = success); a business error carries another status, "messagCode" and
 * "statusDescription".
 * <p>
 * Its own data:
 * <ul>
 * <li>Merchants "MERCHANT_A" (shippingStatus "No_Shippment") and "MERCHANT_B" ("Mandatory"). Both
 * offer PayAtFawry (fixed fees 5), PayUsingCC (3) and CashOnDelivery (2); for both, Visa (VC) needs
 * no 3-D Secure and MasterCard (MC) does. Any other merchant gets 9901 MERCHANT_NOT_FOUND.</li>
 * <li>Governorates GOV1 (shipping surcharge 10) and GOV2 (20), each with two cities (CITY11, CITY12,
 * ...), each with two areas (AREA111, AREA112, ...).</li>
 * <li>Couriers COURIER1 (base 15) and COURIER2 (base 25), each with delivery types STANDARD (+0)
 * and EXPRESS (+20).</li>
 * </ul>
 * Fee rules, with amount = sum of price x quantity over the bill items and onePercent = 1% of the
 * amount rounded up to a whole pound:
 * <ul>
 * <li>shippingFees = courier base + delivery type extra + governorate surcharge + onePercent.</li>
 * <li>cashOnDeliveryExtraFees = onePercent + 5; codFeesViolatedAllowedRange is true when that fee
 * is above 50, i.e. for amounts above 4500.</li>
 * <li>bill amount = amount + the payment method's fixed fees + the chosen delivery type's
 * shippingFees (recomputed here) + its cashOnDeliveryExtraFees when the method is
 * CashOnDelivery.</li>
 * </ul>
 * Cards: 16 digits passing the Luhn check, first digit 4 (VC) or 5 (MC), month 1..12, month/year
 * (two or four digit year) not past, 3-digit CVV; else 9911 "Invalid card". A card whose brand
 * needs 3-D Secure pays only with an "anonymousPaymentMigsResquestParameters" query carrying
 * vpc_TxnResponseCode=0 and a vpc_MerchTxnRef that this server's /migs/pay page authenticated.
 * MigsRequest hands out such a ref with paymentServerURL {@code <base>/migs/pay}; a form POST there
 * answers 302 to {@code <vpc_ReturnURL>?vpc_TxnResponseCode=0&vpc_MerchTxnRef=<ref>} (7 for a ref
 * it never handed out), and {@code <base>/migs/return} is a tiny page. A ref pays once.
 * It is a billing stand-in: card payments are declined (9913 "Payment declined") unless
 * {@link #approvePayments(boolean)} was called with true.
 * <p>
 * Other business errors: 9902 unknown type, 9903 malformed JSON, 9904 no or bad bill items, 9905
 * no shipping address (shipping fees, or a bill with a delivery type), 9906 unknown governorate,
 * 9907 unknown payment method, 9908 unknown courier or delivery type, 9912 3-D Secure missing.
 */
public class PaymentServer {

    private static final String[] PMT_CODES = {"PayAtFawry", "PayUsingCC", "CashOnDelivery"};
    private static final String[] PMT_NAMES = {"Pay at store", "Credit card", "Cash on delivery"};
    private static final int[] PMT_FIXED_FEES = {5, 3, 2};
    /** Card brands that need 3-D Secure, for every merchant here. */
    private static final Set<String> THREE_D_SECURE_BRANDS = Set.of("MC");

    private static final String[][] PLACES = {
            {"Nile Valley", "Palm Town", "Old Harbor"},
            {"Red Coast", "Sun Bay", "Coral Hills"}};
    private static final String[] AREA_NAMES = {"North", "South"};
    private static final int[] GOV_SURCHARGE = {10, 20};

    private static final String[] COURIER_CODES = {"COURIER1", "COURIER2"};
    private static final String[] COURIER_NAMES = {"Blue Van", "Rapid Post"};
    private static final int[] COURIER_BASE = {15, 25};
    private static final String[] DELIVERY_CODES = {"STANDARD", "EXPRESS"};
    private static final String[] DELIVERY_NAMES = {"Standard", "Express"};
    private static final int[] DELIVERY_EXTRA = {0, 20};
    private static final int COD_CONSTANT = 5;
    private static final int COD_MAX_ALLOWED = 50;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Merchant id -> shipping status. */
    private final Map<String, String> merchants = new HashMap<>();
    private final Map<String, JsonObject> lastRequests = new ConcurrentHashMap<>();
    /** MIGS transaction refs handed out -> whether /migs/pay has authenticated them. */
    private final Map<String, Boolean> migsRefs = new ConcurrentHashMap<>();
    /** Reference numbers handed out so far: 100000001, 100000002, ... */
    private final AtomicLong billNumbers = new AtomicLong(100000000L);
    private volatile boolean approvePayments = false;
    private final HttpsServer server;

    private PaymentServer(HttpsServer server) {
        this.server = server;
        merchants.put("MERCHANT_A", "No_Shippment");
        merchants.put("MERCHANT_B", "Mandatory");
    }

    /**
     * Starts the server on 127.0.0.1 at a free port, with the PKCS12 key store at keystorePath.
     */
    public static PaymentServer start(String keystorePath, char[] password) throws IOException, GeneralSecurityException {
        HttpsServer https = httpsServer(keystorePath, password);
        PaymentServer paymentServer = new PaymentServer(https);
        https.createContext("/api", paymentServer::handleApi);
        https.createContext("/migs/pay", paymentServer::handleMigsPay);
        https.createContext("/migs/return", paymentServer::handleMigsReturn);
        https.start();
        return paymentServer;
    }

    /**
     * An HTTPS server on 127.0.0.1 at a free port with the PKCS12 key store at keystorePath, not started.
     */
    public static HttpsServer httpsServer(String keystorePath, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        return https;
    }

    /** The URL to give the SDK as serverURL. */
    public String url() {
        return base() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    /** Card payments are declined until a test approves them. */
    public void approvePayments(boolean approve) {
        this.approvePayments = approve;
    }

    /** The last request body received with this type, or null. */
    public JsonObject lastRequest(String type) {
        return lastRequests.get(type);
    }

    private String base() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Thrown by the request handlers; becomes a business error answer. */
    private static class BusinessError extends RuntimeException {
        final int statusCode;
        final String messageCode;

        BusinessError(int statusCode, String messageCode, String description) {
            super(description);
            this.statusCode = statusCode;
            this.messageCode = messageCode;
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new BusinessError(9903, "INVALID_REQUEST", "Malformed request");
            }
            String type = str(request, "type");
            if (type != null) {
                lastRequests.put(type, request);
            }
            answer = answer(type == null ? "" : type, request);
            answer.addProperty("statusCode", 200);
        } catch (BusinessError e) {
            answer = new JsonObject();
            answer.addProperty("statusCode", e.statusCode);
            answer.addProperty("messagCode", e.messageCode);
            answer.addProperty("statusDescription", e.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer));
    }

    private JsonObject answer(String type, JsonObject request) {
        switch (type) {
            case "GetMerchantInfoRq":
                return merchantInfo(merchantOf(request));
            case "GetGovLookupRq":
                merchantOf(request);
                return governorates();
            case "GetShippingFeesRq":
                merchantOf(request);
                return shippingFees(itemsAmount(request), governorateOf(request));
            case "BillUploadRq":
                return billUpload(request);
            case "AnonymousPay":
                return anonymousPay(request);
            case "MigsRequest":
                return migsRequest(request);
            case "SaveCardRq":
                return saveCard(request);
            default:
                throw new BusinessError(9902, "UNKNOWN_REQUEST_TYPE", "Unknown request type");
        }
    }

    /** The request's merchant id (merchant.accountNumber; merchantCode as well when sent), checked. */
    private String merchantOf(JsonObject request) {
        String id = str(obj(request, "merchant"), "accountNumber");
        String code = str(request, "merchantCode");
        if (id == null) {
            id = code;
        }
        if (id == null || !merchants.containsKey(id) || (code != null && !merchants.containsKey(code))) {
            throw new BusinessError(9901, "MERCHANT_NOT_FOUND", "Unknown merchant");
        }
        return id;
    }

    private JsonObject merchantInfo(String merchantId) {
        JsonObject answer = new JsonObject();
        JsonArray methods = new JsonArray();
        for (int i = 0; i < PMT_CODES.length; i++) {
            JsonObject method = new JsonObject();
            method.addProperty("code", PMT_CODES[i]);
            method.addProperty("name", PMT_NAMES[i]);
            method.addProperty("enable", true);
            method.addProperty("fixedFees", PMT_FIXED_FEES[i]);
            method.addProperty("selected", false);
            methods.add(method);
        }
        answer.add("paymentMethods", methods);
        JsonObject accTypes = new JsonObject();
        accTypes.addProperty("VC", THREE_D_SECURE_BRANDS.contains("VC"));
        accTypes.addProperty("MC", THREE_D_SECURE_BRANDS.contains("MC"));
        answer.add("accTypesInfo", accTypes);
        answer.addProperty("shippingStatus", merchants.get(merchantId));
        return answer;
    }

    private static JsonObject governorates() {
        JsonArray govs = new JsonArray();
        for (int g = 0; g < PLACES.length; g++) {
            JsonArray cities = new JsonArray();
            for (int c = 1; c < PLACES[g].length; c++) {
                JsonArray areas = new JsonArray();
                for (int a = 0; a < AREA_NAMES.length; a++) {
                    areas.add(place("AREA" + (g + 1) + c + (a + 1), PLACES[g][c] + " " + AREA_NAMES[a]));
                }
                JsonObject city = place("CITY" + (g + 1) + c, PLACES[g][c]);
                city.add("areaDataModels", areas);
                cities.add(city);
            }
            JsonObject gov = place("GOV" + (g + 1), PLACES[g][0]);
            gov.add("cityDataModels", cities);
            govs.add(gov);
        }
        JsonObject answer = new JsonObject();
        answer.add("governorateDataModels", govs);
        return answer;
    }

    private static JsonObject place(String code, String name) {
        JsonObject place = new JsonObject();
        place.addProperty("code", code);
        place.addProperty("name", name);
        return place;
    }

    /** Index of the governorate named in customerData.selectedShippingAddress. */
    private static int governorateOf(JsonObject request) {
        String gov = str(obj(obj(request, "customerData"), "selectedShippingAddress"), "governorate");
        if (gov == null) {
            throw new BusinessError(9905, "ADDRESS_REQUIRED", "Shipping address is missing");
        }
        for (int g = 0; g < PLACES.length; g++) {
            if (gov.equals("GOV" + (g + 1))) {
                return g;
            }
        }
        throw new BusinessError(9906, "UNKNOWN_GOVERNORATE", "Unknown governorate");
    }

    /** Sum of price x quantity over billData.billItems, in piasters. */
    private static long itemsAmount(JsonObject request) {
        JsonObject bill = obj(request, "billData");
        JsonArray items = bill == null || !(bill.get("billItems") instanceof JsonArray) ? null : bill.getAsJsonArray("billItems");
        if (items == null || items.isEmpty()) {
            throw new BusinessError(9904, "EMPTY_BILL", "The bill has no items");
        }
        double sum = 0;
        try {
            for (JsonElement item : items) {
                sum += item.getAsJsonObject().get("price").getAsDouble() * item.getAsJsonObject().get("quantity").getAsDouble();
            }
        } catch (RuntimeException e) {
            throw new BusinessError(9904, "INVALID_BILL", "Invalid bill item");
        }
        return Math.round(sum * 100);
    }

    private static int onePercent(long amountPiasters) {
        return (int) ((amountPiasters + 9999) / 10000);
    }

    private static int shippingFee(int courier, int delivery, int gov, long amountPiasters) {
        return COURIER_BASE[courier] + DELIVERY_EXTRA[delivery] + GOV_SURCHARGE[gov] + onePercent(amountPiasters);
    }

    private static int codFee(long amountPiasters) {
        return onePercent(amountPiasters) + COD_CONSTANT;
    }

    private static JsonObject shippingFees(long amountPiasters, int gov) {
        JsonArray couriers = new JsonArray();
        for (int c = 0; c < COURIER_NAMES.length; c++) {
            JsonArray deliveries = new JsonArray();
            for (int d = 0; d < DELIVERY_CODES.length; d++) {
                JsonObject delivery = new JsonObject();
                delivery.addProperty("name", DELIVERY_NAMES[d]);
                delivery.addProperty("code", DELIVERY_CODES[d]);
                delivery.addProperty("shippingFees", shippingFee(c, d, gov, amountPiasters));
                delivery.addProperty("cashOnDeliveryExtraFees", codFee(amountPiasters));
                delivery.addProperty("courierCode", COURIER_CODES[c]);
                delivery.addProperty("codFeesViolatedAllowedRange", codFee(amountPiasters) > COD_MAX_ALLOWED);
                deliveries.add(delivery);
            }
            JsonObject courier = place(COURIER_CODES[c], COURIER_NAMES[c]);
            courier.add("deliveryDataModel", deliveries);
            couriers.add(courier);
        }
        JsonObject answer = new JsonObject();
        answer.add("courierDataModels", couriers);
        return answer;
    }

    /** The bill's total in piasters: items, method fixed fees, shipping and COD fees (see header). */
    private static long billAmount(JsonObject request) {
        long items = itemsAmount(request);
        JsonObject bill = obj(request, "billData");
        String method = str(obj(bill, "paymentMethod"), "code");
        int m = Arrays.asList(PMT_CODES).indexOf(method);
        if (m < 0) {
            throw new BusinessError(9907, "UNKNOWN_PAYMENT_METHOD", "Unknown payment method");
        }
        long amount = items + PMT_FIXED_FEES[m] * 100L;
        JsonObject deliveryType = obj(bill, "deliveryType");
        if (deliveryType != null) {
            int c = Arrays.asList(COURIER_CODES).indexOf(str(deliveryType, "courierCode"));
            int d = Arrays.asList(DELIVERY_CODES).indexOf(str(deliveryType, "code"));
            if (c < 0 || d < 0) {
                throw new BusinessError(9908, "UNKNOWN_DELIVERY_TYPE", "Unknown delivery type");
            }
            amount += shippingFee(c, d, governorateOf(request), items) * 100L;
            if (method.equals("CashOnDelivery")) {
                amount += codFee(items) * 100L;
            }
        }
        return amount;
    }

    private String newBillingAccount() {
        return String.valueOf(billNumbers.incrementAndGet());
    }

    private JsonObject billUpload(JsonObject request) {
        merchantOf(request);
        long amount = billAmount(request);
        JsonObject billInfo = new JsonObject();
        billInfo.addProperty("billingAcct", newBillingAccount());
        billInfo.addProperty("expiryDate", System.currentTimeMillis() + DAY_MILLIS);
        billInfo.addProperty("billAmount", amount / 100.0);
        billInfo.addProperty("merchantRefNum", str(obj(request, "billData"), "merchantRefNum"));
        JsonObject uploadInfo = new JsonObject();
        uploadInfo.add("billInfo", billInfo);
        JsonObject answer = new JsonObject();
        answer.add("billUploadInfo", uploadInfo);
        return answer;
    }

    /** Checks a card and returns its brand, "VC" or "MC". */
    private static String checkCard(String number, String month, String year, String cvv) {
        try {
            int mm = Integer.parseInt(month);
            int yy = Integer.parseInt(year);
            if (number.matches("[45]\\d{15}") && luhn(number) && cvv.matches("\\d{3}") && mm >= 1 && mm <= 12
                    && year.matches("\\d{2}|\\d{4}")
                    && !YearMonth.of(yy < 100 ? 2000 + yy : yy, mm).isBefore(YearMonth.now())) {
                return number.startsWith("4") ? "VC" : "MC";
            }
        } catch (RuntimeException e) {
            // a missing or non-numeric field: an invalid card
        }
        throw new BusinessError(9911, "INVALID_CARD", "Invalid card");
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private JsonObject anonymousPay(JsonObject request) {
        merchantOf(request);
        long amount = billAmount(request);
        JsonObject wallet = obj(obj(request, "billData"), "walletAccount");
        String brand = checkCard(str(wallet, "accountNumber"), str(wallet, "expiryDateMonth"), str(wallet, "expiryDateYear"), str(wallet, "cvv"));
        String ref = null;
        if (THREE_D_SECURE_BRANDS.contains(brand)) {
            Map<String, String> result = parseQuery(str(request, "anonymousPaymentMigsResquestParameters"));
            ref = result.get("vpc_MerchTxnRef");
            if (!"0".equals(result.get("vpc_TxnResponseCode")) || ref == null || !Boolean.TRUE.equals(migsRefs.get(ref))) {
                throw new BusinessError(9912, "3DS_REQUIRED", "3-D Secure authentication required");
            }
        }
        if (!approvePayments) {
            throw new BusinessError(9913, "PAYMENT_DECLINED", "Payment declined");
        }
        if (ref != null) {
            migsRefs.remove(ref);
        }
        JsonObject info = new JsonObject();
        info.addProperty("billingAcct", newBillingAccount());
        info.addProperty("amount", amount / 100.0);
        info.addProperty("status", "PAID");
        JsonObject answer = new JsonObject();
        answer.add("pmtInfoValDataModel", info);
        return answer;
    }

    private JsonObject migsRequest(JsonObject request) {
        String merchantId = merchantOf(request);
        long amount = billAmount(request);
        String ref = UUID.randomUUID().toString().replace("-", "");
        migsRefs.put(ref, false);
        JsonArray params = new JsonArray();
        params.add(param("vpc_Amount", String.valueOf(amount)));
        params.add(param("vpc_MerchTxnRef", ref));
        params.add(param("vpc_Merchant", merchantId));
        params.add(param("vpc_ReturnURL", base() + "/migs/return"));
        JsonObject migs = new JsonObject();
        migs.addProperty("paymentServerURL", base() + "/migs/pay");
        migs.add("migsRequestParams", params);
        JsonObject answer = new JsonObject();
        answer.add("migsRequest", migs);
        return answer;
    }

    private static JsonObject param(String code, String value) {
        JsonObject param = new JsonObject();
        param.addProperty("code", code);
        param.addProperty("value", value);
        return param;
    }

    private JsonObject saveCard(JsonObject request) {
        merchantOf(request);
        String number = str(request, "cardNumber");
        checkCard(number, str(request, "expiryMonth"), str(request, "expiryYear"), str(request, "cvv"));
        JsonObject card = new JsonObject();
        card.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        card.addProperty("creationDate", System.currentTimeMillis());
        card.addProperty("lastFourDigits", number.substring(number.length() - 4));
        JsonObject answer = new JsonObject();
        answer.add("card", card);
        return answer;
    }

    /**
     * The 3-D Secure page: authenticates a transaction ref this server handed out and redirects to
     * the posted return URL with the result in the query (0 = authenticated).
     */
    private void handleMigsPay(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String ref = form.get("vpc_MerchTxnRef");
        String returnUrl = form.get("vpc_ReturnURL");
        if (returnUrl == null || ref == null) {
            send(exchange, 400, "text/plain; charset=utf-8", "Missing vpc_ReturnURL or vpc_MerchTxnRef");
            return;
        }
        boolean known = migsRefs.containsKey(ref);
        if (known) {
            migsRefs.put(ref, true);
        }
        String location = returnUrl + "?vpc_TxnResponseCode=" + (known ? "0" : "7")
                + "&vpc_MerchTxnRef=" + URLEncoder.encode(ref, StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void handleMigsReturn(HttpExchange exchange) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>Authentication finished.</p></body></html>");
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query == null) {
            return values;
        }
        for (String pair : query.replaceFirst("^\\?", "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JsonObject obj(JsonObject parent, String key) {
        JsonElement value = parent == null ? null : parent.get(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    private static String str(JsonObject parent, String key) {
        JsonElement value = parent == null ? null : parent.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}
