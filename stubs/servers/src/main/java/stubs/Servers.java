package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.servlet.DispatcherType;
import org.apache.lucene.index.SortedDocValues;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TotalHits;
import org.apache.solr.handler.component.ResponseBuilder;
import org.apache.solr.handler.component.SearchComponent;
import org.apache.solr.response.BasicResultContext;
import org.apache.solr.response.ResultContext;
import org.apache.solr.search.DocIterator;
import org.apache.solr.search.DocList;
import org.apache.solr.search.DocSlice;
import org.apache.solr.search.SolrIndexSearcher;
import org.apache.solr.servlet.CoreContainerProvider;
import org.apache.solr.servlet.SolrDispatchFilter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Stands in for every server the app (in.findable.india) and its referral SDK (com.cyveria) call, on 127.0.0.1:
 * the app's REST API (http 80, https 443; routed on path, any host), Apache Solr (real, port 8983), Google Places
 * autocomplete and geocoding, Uber price estimates and sign-up page, PayU's payment page, Facebook Graph /me, media
 * images, the app store's page of an app (its version), and the referral SDK's server. It also keeps the chat advisors
 * (accounts in the local XMPP server) online,
 * accepting every presence subscription. Answers are computed from the request and an in-memory store seeded from
 * stubs/servers/data; nothing is written to disk.
 */
public class Servers {
  static final ObjectMapper M = new ObjectMapper();
  static final JsonNodeFactory F = JsonNodeFactory.instance;
  static final double RANGE_KM = 100;
  static final int PAGE = 12;
  static Path base;
  static JsonNode ref;
  static final Map<String, ArrayNode> T = new LinkedHashMap<>();
  static final Map<String, JsonNode> cats = new LinkedHashMap<>(), shops = new LinkedHashMap<>(),
      markets = new LinkedHashMap<>(), products = new LinkedHashMap<>();
  static List<JsonNode> cities = new ArrayList<>();
  static final Map<String, String> sessions = new HashMap<>();
  static boolean payuApproveNext;
  static byte[] png;

  public static void main(String[] args) throws Exception {
    System.setProperty("java.awt.headless", "true");
    base = Path.of(System.getProperty("servers.base", ".")).toAbsolutePath().normalize();
    load();
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0xEEEEEE);
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    ImageIO.write(img, "png", b);
    png = b.toByteArray();
    startSolr(Integer.getInteger("solr.port", 8983));

    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.port", 80)), 64);
    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("https.port", 443)), 64);
    KeyStore ks = KeyStore.getInstance("JKS");
    try (InputStream in = new FileInputStream(base.resolve("target/keystore.jks").toFile())) {
      ks.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, "changeit".toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
    for (HttpServer s : List.of(http, https)) {
      s.createContext("/", Servers::handle);
      s.setExecutor(Executors.newCachedThreadPool());
      s.start();
    }
    for (String line : Files.readAllLines(base.resolve("data/advisors.txt"))) {
      if (!line.isBlank() && !line.startsWith("#")) {
        Thread t = new Thread(() -> Xmpp.advisor(line.trim()), "advisor-" + line.trim());
        t.setDaemon(true);
        t.start();
      }
    }
    System.out.println("SERVERS READY");
  }

  // ---------------------------------------------------------------------------------------------- data

  static void load() throws Exception {
    JsonNode cat = M.readTree(base.resolve("data/catalog.json").toFile());
    JsonNode store = M.readTree(base.resolve("data/store.json").toFile());
    ref = M.readTree(base.resolve("data/referral.json").toFile());
    cat.get("cities").forEach(cities::add);
    cat.get("categories").forEach(c -> cats.put(c.get("id").asText(), c));
    cat.get("markets").forEach(m -> markets.put(m.get("id").asText(), m));
    cat.get("shops").forEach(s -> shops.put(s.get("id").asText(), s));
    cat.get("products").forEach(p -> products.put(p.get("id").asText(), p));
    store.fields().forEachRemaining(e -> {
      if (e.getValue().isArray()) T.put(e.getKey(), (ArrayNode) e.getValue());
    });
    // read-only views of the catalogue through the REST API
    ArrayNode shopRows = F.arrayNode(), mapping = F.arrayNode();
    for (JsonNode s : shops.values()) {
      ObjectNode r = shopRow(s);
      shopRows.add(r);
      if (s.has("market")) mapping.add(obj("id", mapping.size() + 1, "shop", s.get("market").asInt(), "brand", s.get("id").asInt()));
    }
    T.put("shop", shopRows);
    T.put("shopmapping", mapping);
    for (String t : List.of("resets", "ref_users", "ref_conversions", "ref_rewards", "ref_actions", "ref_stats",
        "ref_impressions", "ref_debug", "ref_rewardstate")) T.putIfAbsent(t, F.arrayNode());
  }

  static ObjectNode shopRow(JsonNode s) {
    ObjectNode r = obj("id", s.get("id").asInt(), "name", s.get("name").asText(), "slug", s.get("slug").asText(),
        "address", s.get("address").asText(), "location", s.get("location").asText(), "phone", s.get("phone").asText(),
        "city", s.get("city").asText(), "lat", s.get("lat").asDouble(), "lng", s.get("lng").asDouble());
    r.set("market", s.has("market") ? s.get("market") : F.nullNode());
    return r;
  }

  static ObjectNode obj(Object... kv) {
    ObjectNode o = F.objectNode();
    for (int i = 0; i < kv.length; i += 2) o.set((String) kv[i], M.valueToTree(kv[i + 1]));
    return o;
  }

  static String text(JsonNode n) {
    return n == null || n.isNull() ? "null" : n.asText();
  }

  static List<JsonNode> catChain(JsonNode c) { // the category, then its ancestors
    List<JsonNode> l = new ArrayList<>();
    for (JsonNode x = c; x != null; x = x.has("parent") ? cats.get(x.get("parent").asText()) : null) l.add(x);
    return l;
  }

  static String slug(String s) {
    return s.toLowerCase().replace("'", "").replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
  }

  static double km(double la1, double lo1, double la2, double lo2) {
    double r = Math.PI / 180, dla = (la2 - la1) * r, dlo = (lo2 - lo1) * r;
    double a = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin(dlo / 2), 2);
    return 6371 * 2 * Math.asin(Math.sqrt(a));
  }

  static Double dbl(String s) {
    try {
      return s == null ? null : Double.valueOf(s.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  static int num(String s, int dflt) {
    try {
      return s == null ? dflt : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return dflt;
    }
  }

  static String image(JsonNode p, int i) {
    return "http://media.shop.example/media/product/" + slug(p.get("name").asText()) + (i > 0 ? "-" + (i + 1) : "") + ".jpg";
  }

  static String thumb(JsonNode p) {
    return "http://media.shop.example/media/product/thumb/" + slug(p.get("name").asText()) + ".jpg";
  }

  static String price(JsonNode p) {
    return String.format("%.2f", p.get("price").asDouble());
  }

  // ---------------------------------------------------------------------------------------------- Solr

  static void startSolr(int port) throws Exception {
    List<String> cores = List.of("catalog", "collection1", "findablein", "localstore", "products", "shopcatalog",
        "shopcore", "shopdirectory", "shopindex", "shops", "storeline", "storely", "categories");
    Path home = Files.createTempDirectory("solrhome"), conf = Files.createDirectories(home.resolve("configsets/shared/conf"));
    home.toFile().deleteOnExit();
    for (String f : List.of("schema.xml", "solrconfig.xml")) Files.copy(base.resolve("solr/shared/conf/" + f), conf.resolve(f));
    StringBuilder tree = new StringBuilder(); // the synonyms that index a category's id with its ancestors' ids
    for (JsonNode c : cats.values())
      tree.append(c.get("id").asText()).append(" => ").append(String.join(", ", catChain(c).stream().map(x -> x.get("id").asText()).toList())).append('\n');
    Files.writeString(conf.resolve("category-tree.txt"), tree);
    Files.writeString(home.resolve("solr.xml"),
        "<solr><str name=\"configSetBaseDir\">" + home.resolve("configsets") + "</str></solr>");
    for (String c : cores) {
      Files.createDirectories(home.resolve(c));
      Files.writeString(home.resolve(c + "/core.properties"), "name=" + c + "\nconfigSet=shared\n");
    }
    Server server = new Server();
    ServerConnector conn = new ServerConnector(server);
    conn.setHost("127.0.0.1");
    conn.setPort(port);
    server.addConnector(conn);
    ServletContextHandler ctx = new ServletContextHandler(server, "/solr");
    ctx.setAttribute("solr.solr.home", home.toString());
    ctx.addEventListener(new CoreContainerProvider());
    FilterHolder solr = ctx.addFilter(SolrDispatchFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
    server.setStopAtShutdown(true);
    server.start();
    ((SolrDispatchFilter) solr.getFilter()).getCores().waitForLoadingCoresToFinish(120_000);

    ArrayNode listings = F.arrayNode(), categories = F.arrayNode();
    for (JsonNode p : products.values()) {
      JsonNode c = cats.get(p.get("cat").asText());
      List<JsonNode> chain = catChain(c);
      ArrayNode child = F.arrayNode(), split = F.arrayNode();
      StringBuilder full = new StringBuilder();
      for (int i = chain.size() - 1; i >= 0; i--) {
        JsonNode x = chain.get(i);
        child.add(x.get("id").asText());
        split.add((chain.size() - 1 - i) + "/" + x.get("slug").asText() + "|" + x.get("name").asText());
        full.append(full.length() > 0 ? " > " : "").append(x.get("name").asText());
      }
      ArrayNode images = F.arrayNode();
      for (int i = 0; i < p.path("images").asInt(1); i++) images.add(image(p, i));
      String brand = p.get("brand").asText();
      for (JsonNode sid : p.get("shops")) {
        JsonNode s = shops.get(sid.asText());
        ObjectNode d = obj("id", "product-" + p.get("id").asText() + "-shop-" + sid.asText(), "django_ct", "catalogue.product",
            "django_id", p.get("id").asText(), "name", p.get("name").asText(), "description", p.path("description").asText(""),
            "price", p.get("price").asDouble(), "thumbnail", thumb(p), "brand_id", slug(brand), "brand_name", brand,
            "brand_split", slug(brand) + "|" + brand, "category_id", c.get("id").asText(), "category_name", c.get("name").asText(),
            "category_fullname", full.toString(), "shop_id", sid.asText(), "shop_name", s.get("name").asText(),
            "shop_count", p.get("shops").size(), "slug", s.get("slug").asText(), "phone", s.get("phone").asText(),
            "address", s.get("address").asText(), "location_name", s.get("location").asText(),
            "lat_lng", s.get("lat").asText() + "," + s.get("lng").asText(), "city_name", s.get("city").asText());
        d.set("image", images);
        d.set("category_child", child);
        d.set("category_split", split);
        if (s.has("market")) {
          d.put("market_id", s.get("market").asText());
          d.put("market_name", markets.get(s.get("market").asText()).get("name").asText());
        }
        listings.add(d);
      }
    }
    for (JsonNode c : cats.values()) {
      ObjectNode d = obj("id", "category-" + c.get("id").asText(), "django_ct", "category.category",
          "category_id", c.get("id").asText(), "category_name", c.get("name").asText(), "slug", c.get("slug").asText());
      if (c.has("parent")) d.put("category_parent_id", c.get("parent").asText());
      categories.add(d);
    }
    HttpClient client = HttpClient.newHttpClient();
    for (String c : cores) {
      HttpResponse<String> r = client.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/solr/" + c + "/update?commit=true"))
          .header("Content-Type", "application/json")
          .POST(HttpRequest.BodyPublishers.ofString(M.writeValueAsString(c.equals("categories") ? categories : listings))).build(),
          HttpResponse.BodyHandlers.ofString());
      if (r.statusCode() != 200) throw new IllegalStateException(c + ": " + r.body());
    }
  }

  /**
   * Solr search component (solrconfig.xml): a group.main answer's numFound counts its groups, the rows that the app
   * pages through, where Solr counts the documents in them (one per product and shop). Solr groups on the last
   * group.field given.
   */
  public static class GroupCount extends SearchComponent {
    public void prepare(ResponseBuilder rb) {
    }

    public void process(ResponseBuilder rb) throws IOException {
      String[] fields = rb.req.getParams().getParams("group.field");
      if (!rb.grouping() || !rb.req.getParams().getBool("group.main", false) || fields == null
          || !(rb.rsp.getValues().get("response") instanceof ResultContext)) return;
      SolrIndexSearcher searcher = rb.req.getSearcher();
      List<Query> query = new ArrayList<>(List.of(rb.getQuery()));
      if (rb.getFilters() != null) query.addAll(rb.getFilters());
      SortedDocValues values = searcher.getSlowAtomicReader().getSortedDocValues(fields[fields.length - 1]);
      Set<Integer> groups = new HashSet<>();
      for (DocIterator it = searcher.getDocSet(query).iterator(); it.hasNext(); ) {
        int doc = it.nextDoc();
        groups.add(values != null && values.advanceExact(doc) ? values.ordValue() : -1);
      }
      DocList rows = ((ResultContext) rb.rsp.getValues().get("response")).getDocList();
      int[] docs = new int[rows.offset() + rows.size()];
      float[] scores = rows.hasScores() ? new float[docs.length] : null;
      DocIterator it = rows.iterator();
      for (int i = rows.offset(); i < docs.length; i++) {
        docs[i] = it.nextDoc();
        if (scores != null) scores[i] = it.score();
      }
      rb.rsp.getValues().remove("response");
      rb.rsp.add("response", new BasicResultContext(rb, new DocSlice(rows.offset(), rows.size(), docs, scores, groups.size(), rows.maxScore(),
          TotalHits.Relation.EQUAL_TO)));
    }

    public String getDescription() {
      return "numFound of a group.main answer counts its groups";
    }
  }

  // ---------------------------------------------------------------------------------------------- HTTP

  static class Req {
    String method, path, rawQuery, body, host;
    boolean https;
    Map<String, List<String>> q = new LinkedHashMap<>();
    com.sun.net.httpserver.Headers headers;

    String p(String k) {
      List<String> v = q.get(k);
      return v == null ? null : v.get(0);
    }

    List<String> all(String k) {
      return q.getOrDefault(k, List.of());
    }

    ObjectNode json() {
      try {
        JsonNode n = M.readTree(body);
        return n instanceof ObjectNode ? (ObjectNode) n : null;
      } catch (Exception e) {
        return null;
      }
    }
  }

  record Res(int status, String type, byte[] body, Map<String, String> headers) {
    Res(int status, String type, String body) {
      this(status, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8), Map.of());
    }
  }

  static Res json(int status, JsonNode n) {
    return new Res(status, "application/json; charset=utf-8", n.toString());
  }

  static Res html(String title, String body) {
    return new Res(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
        + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
  }

  static String dec(String s) {
    try {
      return URLDecoder.decode(s, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return s;
    }
  }

  static String enc(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  static Map<String, List<String>> form(String s) {
    Map<String, List<String>> m = new LinkedHashMap<>();
    if (s != null) for (String kv : s.split("&")) {
      if (kv.isEmpty()) continue;
      int i = kv.indexOf('=');
      m.computeIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), k -> new ArrayList<>()).add(i < 0 ? "" : dec(kv.substring(i + 1)));
    }
    return m;
  }

  static void handle(HttpExchange ex) {
    Res res;
    Req r = new Req();
    try {
      r.method = ex.getRequestMethod();
      r.path = ex.getRequestURI().getRawPath();
      r.rawQuery = ex.getRequestURI().getRawQuery();
      r.q = form(r.rawQuery);
      r.headers = ex.getRequestHeaders();
      r.host = ex.getRequestHeaders().getFirst("Host");
      r.https = ex instanceof com.sun.net.httpserver.HttpsExchange;
      r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      synchronized (Servers.class) {
        res = route(r);
      }
    } catch (Throwable t) {
      t.printStackTrace();
      res = json(500, obj("detail", String.valueOf(t)));
    }
    System.out.println(r.method + " " + (r.https ? "https://" : "http://") + r.host + ex.getRequestURI() + " -> " + res.status);
    try (OutputStream os = ex.getResponseBody()) {
      ex.getResponseHeaders().set("Content-Type", res.type);
      res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
      if (res.body == null) ex.sendResponseHeaders(res.status, -1);
      else {
        ex.sendResponseHeaders(res.status, res.body.length);
        os.write(res.body);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static final Res NOT_FOUND = json(404, obj("detail", "Not found."));

  static Res route(Req r) throws Exception {
    String p = r.path.replaceAll("/{2,}", "/");
    int v1 = p.lastIndexOf("/v1/");
    if (v1 > 0) p = p.substring(v1); // "<cartAPI>/v1/cart/?user=" is the cart list too
    String[] s = Arrays.stream(p.split("/")).filter(x -> !x.isEmpty()).map(Servers::dec).toArray(String[]::new);
    String id = s.length > 2 ? s[2] : null;
    boolean get = r.method.equals("GET"), post = r.method.equals("POST");
    if (get && (p.matches("/(media|campaign|background|profile|share)/.*") || p.matches(".*\\.(png|jpe?g|gif)$")))
      return new Res(200, "image/png", png, Map.of());
    if (s.length == 0) return NOT_FOUND;
    if (s[0].equals("v1") && s.length > 1) {
      switch (s[1]) {
        case "users":
          if (!post) break;
          return "login".equals(id) ? login(r) : "register".equals(id) ? register(r) : "reset".equals(id) ? reset(r) : NOT_FOUND;
        case "profiles":
          return post ? social(r) : NOT_FOUND;
        case "siteuser":
          return get ? page(r, "users", filter(r, "users")) : NOT_FOUND;
        case "products":
          return !get ? NOT_FOUND : id == null ? productSearch(r) : productDetail(r, id);
        case "hash":
          return post ? hash(r) : NOT_FOUND;
        case "estimates":
          return get && "price".equals(id) ? uberPrices(r) : NOT_FOUND;
        case "ordernow":
          return get ? page(r, "orderorders", filter(r, "orderorders")) : NOT_FOUND;
        case "cartitemview":
          return rest(r, "cartitems", id);
        case "cart":
          if (get && id == null && r.p("cart") != null) return page(r, "cartitems", filter(r, "cartitems")); // the badge's item count
          return rest(r, "cart", id);
        default:
          if (T.containsKey(s[1]) && !s[1].startsWith("ref_")) return rest(r, s[1], id);
      }
      return NOT_FOUND;
    }
    switch (s[0]) {
      case "orders": // the custom-order web app: /orders/products/, /orders/orders/
        if (s.length > 1 && (s[1].equals("products") || s[1].equals("orders"))) return rest(r, "order" + s[1], id);
        return NOT_FOUND;
      case "shops":
        return get && s.length == 2 ? detail("shop", s[1]) : NOT_FOUND;
      case "collections":
        return get && s.length == 3 && s[1].equals("api") ? collection(s[2]) : NOT_FOUND;
      case "payment":
        if (s.length == 3 && s[1].equals("mobile")) return paymentPage(s[2]);
        if (s.length == 2 && s[1].equals("failure")) return html("Payment failed", "<p>Your payment was not completed.</p>");
        return NOT_FOUND;
      case "paymentsuccess":
        if (s.length != 2) return NOT_FOUND;
        ObjectNode paid = find("orders", s[1]);
        return html("Order " + s[1], paid == null ? "<p>No such order.</p>" : "true".equals(text(paid.get("payment_done")))
            ? "<p>Thank you. Order " + text(paid.get("number")) + " is paid.</p>" : "<p>Order " + text(paid.get("number")) + " is not paid yet.</p>");
      case "_payment":
        return post ? payu(r) : NOT_FOUND;
      case "_test": // test-only control of the stand-ins: POST /_test/payu/approve-next
        if (post && s.length == 3 && s[1].equals("payu") && s[2].equals("approve-next")) {
          payuApproveNext = true;
          return json(200, obj("approve_next", true));
        }
        return NOT_FOUND;
      case "maps":
        if (p.equals("/maps/api/place/autocomplete/json")) return autocomplete(r);
        if (p.equals("/maps/api/geocode/json")) return geocode(r);
        return NOT_FOUND;
      case "store": // the app store's page of an app (play.google.com/store/apps/details?id=): its current version
        ObjectNode app = get && p.equals("/store/apps/details") ? find("storeapps", r.p("id")) : null;
        return app == null ? NOT_FOUND : html(text(app.get("name")), "<div itemprop=\"softwareVersion\"> " + text(app.get("version")) + " </div>");
      case "sign-up":
        return uberSignUp(r);
      case "RI":
        return get && s.length == 2 ? riCheck(s[1]) : NOT_FOUND;
      case "api":
        return post && s.length == 2 ? Referral.call(r, s[1]) : NOT_FOUND;
      default:
        if (s.length >= 2 && s[0].matches("v[0-9.]+") && s[1].equals("me")) return facebookMe(r);
        if (s[0].endsWith("_collections") && s.length >= 3 && s[1].equals("api"))
          return s[2].equals("list") ? collectionList(s[0]) : collection(s[2]);
    }
    return NOT_FOUND;
  }

  // ---------------------------------------------------------------------------------------------- REST store

  static List<ObjectNode> filter(Req r, String t) {
    List<ObjectNode> out = new ArrayList<>();
    for (JsonNode n : T.get(t)) {
      boolean ok = true;
      for (Map.Entry<String, List<String>> e : r.q.entrySet()) {
        String k = e.getKey(), v = e.getValue().get(0);
        if (t.equals("cartitems") && k.equals("key")) { // the guest's items: those of the carts with that key
          ObjectNode c = find("cart", text(n.get("cart")));
          ok &= c != null && text(c.get("key")).equals(v);
        } else if (n.has(k)) ok &= text(n.get(k)).equalsIgnoreCase(v);
      }
      if (ok) out.add((ObjectNode) n);
    }
    return out;
  }

  static ObjectNode view(String t, ObjectNode n) {
    if (!t.equals("users")) return n;
    ObjectNode v = n.deepCopy();
    v.remove(List.of("password", "fb_token"));
    return v;
  }

  static Res page(Req r, String t, List<ObjectNode> rows) {
    int size = Math.max(1, num(r.p("page_size"), 20)), page = Math.max(1, num(r.p("page"), 1));
    ArrayNode res = F.arrayNode();
    for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) res.add(view(t, rows.get(i)));
    ObjectNode o = obj("count", rows.size());
    String self = (r.https ? "https://" : "http://") + r.host + r.path + "?"
        + (r.rawQuery == null ? "" : r.rawQuery.replaceAll("(^|&)page=[^&]*", "") + "&");
    o.set("next", page * size < rows.size() ? F.textNode(self + "page=" + (page + 1)) : F.nullNode());
    o.set("previous", page > 1 ? F.textNode(self + "page=" + (page - 1)) : F.nullNode());
    o.set("results", res);
    return json(200, o);
  }

  static ObjectNode find(String t, String id) {
    for (JsonNode n : T.get(t)) {
      if (text(n.get("id")).equals(id) || (t.equals("orderorders") && text(n.get("order_id")).equals(id))) return (ObjectNode) n;
    }
    return null;
  }

  static int nextId(String t) {
    int max = 0;
    for (JsonNode n : T.get(t)) max = Math.max(max, n.path("id").asInt());
    return max + 1;
  }

  static String now() {
    return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(Instant.now());
  }

  static final Set<String> KEYS = Set.of("user", "cart", "item", "shop", "order", "qty");

  static ObjectNode clean(ObjectNode b) { // ids and counts sent as text are stored as numbers, as the API answers them
    for (String k : KEYS) if (b.path(k).isTextual() && b.get(k).asText().matches("\\d{1,9}")) b.put(k, Integer.parseInt(b.get(k).asText()));
    return b;
  }

  static Res detail(String t, String id) {
    ObjectNode n = find(t, id);
    return n == null ? NOT_FOUND : json(200, view(t, n));
  }

  static Res rest(Req r, String t, String id) {
    if (id == null) {
      if (r.method.equals("GET")) return page(r, t, filter(r, t));
      if (r.method.equals("POST")) return create(r, t);
      return json(405, obj("detail", "Method \"" + r.method + "\" not allowed."));
    }
    ObjectNode n = find(t, id);
    if (n == null) return NOT_FOUND;
    switch (r.method) {
      case "GET":
        if (t.equals("orderorders")) { // the order page lists its products in full
          ObjectNode v = n.deepCopy();
          ArrayNode ps = F.arrayNode();
          for (JsonNode pid : n.path("products")) {
            ObjectNode op = find("orderproducts", pid.asText());
            if (op != null) ps.add(op);
          }
          v.set("products", ps);
          return json(200, v);
        }
        return json(200, view(t, n));
      case "PUT":
        ObjectNode b = r.json();
        if (b == null) return json(400, obj("detail", "JSON parse error"));
        b.remove("id");
        n.setAll(clean(b));
        return json(200, view(t, n));
      case "DELETE":
        for (int i = 0; i < T.get(t).size(); i++) if (T.get(t).get(i) == n) T.get(t).remove(i);
        return new Res(204, "application/json", null);
      default:
        return json(405, obj("detail", "Method \"" + r.method + "\" not allowed."));
    }
  }

  static Res required(String... fields) {
    ObjectNode e = F.objectNode();
    for (String f : fields) e.set(f, F.arrayNode().add("This field is required."));
    return json(400, e);
  }

  static boolean blank(ObjectNode b, String f) {
    return !b.hasNonNull(f) || b.get(f).asText().isBlank();
  }

  static Res create(Req r, String t) {
    ObjectNode b = r.json();
    if (b == null) return json(400, obj("detail", "JSON parse error"));
    b.remove("id");
    ObjectNode n = obj("id", nextId(t));
    switch (t) {
      case "cart":
        if (blank(b, "user") && blank(b, "key")) return required("user");
        n.setAll(obj("user", null, "key", null, "is_active", false, "is_checked_out", false));
        break;
      case "cartitems":
        if (blank(b, "cart")) return required("cart");
        if (find("cart", b.get("cart").asText()) == null)
          return json(400, obj("cart", List.of("Invalid pk \"" + b.get("cart").asText() + "\" - object does not exist.")));
        if (!blank(b, "item") && !products.containsKey(b.get("item").asText()))
          return json(400, obj("item", List.of("Invalid pk \"" + b.get("item").asText() + "\" - object does not exist.")));
        n.setAll(obj("item", null, "qty", 1, "price", 0, "shop", null, "description", "", "is_active", true, "added", now(), "timestamp", now()));
        break;
      case "wishlist":
        if (blank(b, "item") || blank(b, "user")) return required("item", "user");
        for (JsonNode w : T.get(t))
          if (text(w.get("item")).equals(b.get("item").asText()) && text(w.get("user")).equals(b.get("user").asText()))
            return json(400, obj("__all__", List.of("The fields item, user must make a unique set.")));
        break;
      case "useraddress":
        if (blank(b, "address") || blank(b, "pincode")) return required("address", "pincode");
        if (blank(b, "user") && blank(b, "key")) return required("user");
        n.setAll(obj("user", null, "key", null));
        break;
      case "orders":
        if (blank(b, "number") || blank(b, "amount")) return required("number", "amount");
        double amount = b.get("amount").asDouble();
        n.setAll(obj("create_date", LocalDate.now().toString(), "payment_done", "false", "is_closed", "false", "user", null, "key", null,
            "delivery_amount", amount >= 500 ? "0.00" : "40.00"));
        break;
      case "ordersitem":
        if (blank(b, "order") || find("orders", b.get("order").asText()) == null) return required("order");
        n.setAll(obj("item", null, "product_name", "", "item_description", "", "price", null, "shop", null, "active", "active", "qty", 1));
        break;
      case "orderproducts":
        if (blank(b, "product")) return required("product");
        n.setAll(obj("brand", "", "quantity", "1", "instructions", "", "price", null, "photo", null));
        break;
      case "orderorders":
        if (blank(b, "order_id") || !b.has("products")) return required("order_id", "products");
        n.setAll(obj("status", "active", "timestamp", now()));
        break;
      default:
    }
    n.setAll(clean(b));
    T.get(t).add(n);
    return json(201, view(t, n));
  }

  // ---------------------------------------------------------------------------------------------- users

  static ObjectNode userByEmail(String email) {
    for (JsonNode u : T.get("users")) if (email != null && text(u.get("email")).equalsIgnoreCase(email.trim())) return (ObjectNode) u;
    return null;
  }

  static ObjectNode session(ObjectNode u) {
    String token = UUID.randomUUID().toString().replace("-", "");
    ObjectNode o = obj("token", token, "user", u.get("id").asInt(),
        "name", (text(u.get("first_name")) + " " + u.path("last_name").asText("")).trim(), "email", text(u.get("email")));
    o.set("mobile", u.path("mobile").isTextual() ? u.get("mobile") : F.nullNode());
    return o;
  }

  static Res login(Req r) {
    ObjectNode b = r.json();
    if (b == null || blank(b, "email") || blank(b, "password")) return required("email", "password");
    ObjectNode u = userByEmail(b.get("email").asText());
    if (u == null || !text(u.get("password")).equals(b.get("password").asText()))
      return json(400, obj("non_field_errors", List.of("Unable to log in with provided credentials.")));
    return json(200, session(u));
  }

  static Res register(Req r) {
    ObjectNode b = r.json();
    if (b == null || blank(b, "email") || blank(b, "password") || blank(b, "first_name")) return required("first_name", "email", "password");
    if (userByEmail(b.get("email").asText()) != null) return json(400, obj("email", List.of("user with this email already exists.")));
    ObjectNode u = obj("id", nextId("users"), "email", b.get("email").asText().trim(), "password", b.get("password").asText(),
        "first_name", b.get("first_name").asText(), "last_name", "", "mobile", blank(b, "mobile") ? null : b.get("mobile").asText());
    T.get("users").add(u);
    return json(201, session(u));
  }

  static Res reset(Req r) {
    ObjectNode b = r.json();
    if (b == null || blank(b, "email")) return required("email");
    ObjectNode u = userByEmail(b.get("email").asText());
    if (u == null) return json(400, obj("email", List.of("There is no user registered with this e-mail address.")));
    T.get("resets").add(obj("id", nextId("resets"), "user", u.get("id").asInt(), "time", now()));
    return json(200, obj("email", text(u.get("email")), "detail", "Password reset e-mail has been sent."));
  }

  static Res social(Req r) { // social sign-in (Facebook, Google+): finds or creates the user by e-mail or social id
    ObjectNode b = r.json();
    if (b == null || (blank(b, "email") && blank(b, "id"))) return required("email");
    ObjectNode u = blank(b, "email") ? null : userByEmail(b.get("email").asText());
    for (JsonNode x : T.get("users")) if (u == null && !blank(b, "id") && text(x.get("social_id")).equals(b.get("id").asText())) u = (ObjectNode) x;
    if (u == null) {
      u = obj("id", nextId("users"), "email", b.path("email").asText(""), "password", null, "first_name", b.path("first_name").asText(""),
          "last_name", b.path("last_name").asText(""), "mobile", null, "social_id", b.path("id").asText(""), "birthday", b.path("birthday").asText(""));
      T.get("users").add(u);
    }
    return json(200, session(u));
  }

  static Res facebookMe(Req r) {
    String t = r.p("access_token");
    for (JsonNode u : T.get("users")) {
      if (t != null && text(u.get("fb_token")).equals(t)) {
        return json(200, obj("id", text(u.get("social_id")), "name", text(u.get("first_name")) + " " + text(u.get("last_name")),
            "first_name", text(u.get("first_name")), "last_name", text(u.get("last_name")), "email", text(u.get("email")),
            "birthday", text(u.get("birthday"))));
      }
    }
    return json(400, obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
  }

  // ---------------------------------------------------------------------------------------------- catalogue

  static ArrayNode shopsOf(JsonNode p, List<String> slugs, Double lat, Double lng, String loc) {
    List<ObjectNode> l = new ArrayList<>();
    for (JsonNode sid : p.get("shops")) {
      JsonNode s = shops.get(sid.asText());
      if (!slugs.isEmpty() && !slugs.contains(s.get("slug").asText())) continue;
      if (loc != null && !loc.isBlank() && !slug(s.get("city").asText()).equals(slug(loc))) continue;
      double d = lat == null || lng == null ? 0 : km(lat, lng, s.get("lat").asDouble(), s.get("lng").asDouble());
      if (d > RANGE_KM) continue;
      l.add(obj("pk", s.get("id").asText(), "distance", String.format("%.2f", d), "name", s.get("name").asText(),
          "slug", s.get("slug").asText(), "location", s.get("location").asText(), "address", s.get("address").asText(),
          "phone", s.get("phone").asText(), "latitude", s.get("lat").asText(), "longitude", s.get("lng").asText()));
    }
    l.sort((a, b) -> Double.compare(a.get("distance").asDouble(), b.get("distance").asDouble()));
    return F.arrayNode().addAll(l);
  }

  static ObjectNode item(JsonNode p, ArrayNode shopList, boolean detail) {
    JsonNode c = cats.get(p.get("cat").asText());
    ObjectNode o = obj("pk", p.get("id").asInt(), "code", "P" + p.get("id").asText(), "name", p.get("name").asText(),
        "slug", slug(p.get("name").asText()), "price", price(p), "thumbnail", thumb(p), "category", c.get("name").asText(),
        "category_path", c.get("slug").asText(), "brand", p.get("brand").asText(), "brand_path", slug(p.get("brand").asText()),
        "description", p.path("description").asText(""), "shop_count", String.valueOf(shopList.size()));
    if (detail) {
      ArrayNode images = F.arrayNode();
      for (int i = 0; i < p.path("images").asInt(1); i++) images.add(image(p, i));
      o.set("image", images);
      ArrayNode rv = F.arrayNode();
      p.path("reviews").forEach(rv::add);
      o.set("reviews", obj("count", rv.size(), "next", null, "previous", null, "results", rv));
    } else o.put("image", image(p, 0));
    o.set("shop", shopList);
    return o;
  }

  static Res productSearch(Req r) {
    List<String> shs = r.all("sh[]"), pks = r.all("pk[]");
    Set<String> catPaths = new LinkedHashSet<>(), brands = new LinkedHashSet<>();
    for (String b : r.all("br[]")) brands.add(slug(b));
    for (String path : r.all("path")) {
      String x = path.replaceAll("^/+|/+$", "");
      if (x.isEmpty() || x.equals("search")) continue;
      boolean isCat = false;
      for (JsonNode c : cats.values()) isCat |= c.get("slug").asText().equals(x) || c.get("slug").asText().endsWith("/" + x);
      (isCat ? catPaths : brands).add(isCat ? x : slug(x));
    }
    String q = r.p("q") == null ? "" : r.p("q").toLowerCase().trim();
    Double lat = dbl(r.p("lat")), lng = dbl(r.p("lng"));
    String loc = r.p("loc");
    boolean located = (lat != null && lng != null) || (loc != null && !loc.isBlank());
    List<ObjectNode> hits = new ArrayList<>();
    for (JsonNode p : products.values()) {
      if (!pks.isEmpty() && !pks.contains(p.get("id").asText())) continue;
      List<JsonNode> chain = catChain(cats.get(p.get("cat").asText()));
      if (!catPaths.isEmpty() && chain.stream().noneMatch(c -> catPaths.stream().anyMatch(x ->
          c.get("slug").asText().equals(x) || c.get("slug").asText().endsWith("/" + x)))) continue;
      if (!brands.isEmpty() && !brands.contains(slug(p.get("brand").asText()))) continue;
      StringBuilder words = new StringBuilder(p.get("name").asText() + " " + p.get("brand").asText());
      chain.forEach(c -> words.append(' ').append(c.get("name").asText()));
      String w = words.toString().toLowerCase();
      if (!q.isEmpty() && !Arrays.stream(q.split("\\s+")).allMatch(w::contains)) continue;
      if (!shs.isEmpty() && shopsOf(p, shs, null, null, null).isEmpty()) continue; // not sold in the asked shop
      ArrayNode sl = shopsOf(p, List.of(), lat, lng, loc);
      if (sl.isEmpty() && located && pks.isEmpty() && shs.isEmpty()) continue;
      hits.add(item(p, sl, false));
    }
    ArrayNode catFacet = F.arrayNode(), brandFacet = F.arrayNode();
    Set<String> seenC = new LinkedHashSet<>(), seenB = new LinkedHashSet<>();
    for (ObjectNode h : hits) {
      if (seenC.add(h.get("category_path").asText())) catFacet.add(obj("name", h.get("category").asText(), "cat", h.get("category_path").asText()));
      if (seenB.add(h.get("brand_path").asText())) brandFacet.add(F.arrayNode().add(h.get("brand_path").asText()).add(h.get("brand").asText()));
    }
    // "start" is where the page ends: the app asks for start=12 first, then 24, 36...
    int end = Math.min(hits.size(), Math.max(0, num(r.p("start"), PAGE)));
    ArrayNode items = F.arrayNode();
    for (int i = Math.max(0, end - PAGE); i < end; i++) items.add(hits.get(i));
    ObjectNode res = obj("count", hits.size(), "filter_widgets", obj("category", "12DEPTH"));
    res.set("facets", obj("category", catFacet, "brand", brandFacet));
    res.set("item_data", items);
    return json(200, obj("result", res));
  }

  static Res productDetail(Req r, String id) {
    JsonNode p = products.get(id);
    if (p == null) return NOT_FOUND;
    return json(200, obj("item_data", item(p, shopsOf(p, List.of(), dbl(r.p("lat")), dbl(r.p("lng")), r.p("loc")), true)));
  }

  static Res collectionList(String kind) {
    ArrayNode l = F.arrayNode();
    for (JsonNode c : T.get("collections")) l.add(obj("id", c.get("id").asInt(), "name", c.get("name").asText(), "image", c.get("image").asText()));
    if (kind.equals("findable_collections")) return json(200, obj("count", l.size(), "next", null, "previous", null, "results", l));
    return json(200, l);
  }

  static Res collection(String id) {
    ObjectNode c = find("collections", id);
    if (c == null) return NOT_FOUND;
    ArrayNode ps = F.arrayNode();
    for (JsonNode pid : c.get("products")) {
      JsonNode p = products.get(pid.asText());
      if (p != null) ps.add(obj("id", p.get("id").asInt(), "name", p.get("name").asText(), "brand", p.get("brand").asText(), "price", price(p)));
    }
    return json(200, obj("id", c.get("id").asInt(), "name", c.get("name").asText(), "image", c.get("image").asText(), "products", ps));
  }

  // ---------------------------------------------------------------------------------------------- payment

  static String sha512(String s) throws Exception {
    StringBuilder h = new StringBuilder();
    for (byte x : MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", x));
    return h.toString();
  }

  static Res hash(Req r) throws Exception { // PayU request hash of "key|txnid|amount|productinfo|firstname|email|||||||||||SALT"
    String str = r.p("str");
    if (str == null || str.isEmpty()) return required("str");
    return json(200, obj("result", enc(sha512(str))));
  }

  static Res payu(Req r) throws Exception { // PayU's payment page: unpaid unless a test asked for the next payment to succeed
    Map<String, List<String>> f = form(r.body);
    java.util.function.Function<String, String> v = k -> f.containsKey(k) ? f.get(k).get(0).trim() : "";
    String salt = null;
    for (JsonNode m : T.get("payu")) if (m.get("key").asText().equals(v.apply("key"))) salt = m.get("salt").asText();
    String status, expected = salt == null ? null : sha512(String.join("|", v.apply("key"), v.apply("txnid"), v.apply("amount"),
        v.apply("productinfo"), v.apply("firstname"), v.apply("email"), "", "", "", "", "", "", "", "", "", "", salt));
    if (salt == null) status = "failure: unknown merchant key";
    else if (!expected.equalsIgnoreCase(v.apply("hash"))) status = "failure: hash mismatch";
    else if (payuApproveNext) status = "success";
    else status = "unpaid";
    if (status.equals("success")) {
      payuApproveNext = false;
      for (JsonNode o : T.get("orders")) {
        if (!text(o.get("number")).equals(v.apply("txnid"))) continue;
        ((ObjectNode) o).put("payment_done", "true");
        String owner = o.get("user").isNull() ? "key" : "user"; // the paid items leave the buyer's cart
        ArrayNode items = T.get("cartitems");
        for (int i = items.size() - 1; i >= 0; i--) {
          ObjectNode c = find("cart", text(items.get(i).get("cart")));
          if (c != null && text(c.get(owner)).equals(text(o.get(owner)))) items.remove(i);
        }
      }
    }
    T.get("payments").add(obj("id", nextId("payments"), "txnid", v.apply("txnid"), "amount", v.apply("amount"), "email", v.apply("email"),
        "status", status, "time", now()));
    String target = status.equals("success") ? v.apply("surl") : v.apply("furl");
    String body = "<p>Transaction " + v.apply("txnid") + ", amount Rs. " + v.apply("amount") + ": <b id=\"status\">" + status.toUpperCase()
        + "</b></p><p><a id=\"next\" href=\"" + target + "\">" + (status.equals("success") ? "Continue" : "Back to merchant") + "</a></p>"
        + (status.equals("success") ? "<script>window.location.href='" + target + "';</script>" : "");
    return html("PayU payment", body);
  }

  static Res paymentPage(String user) {
    StringBuilder b = new StringBuilder("<ul>");
    for (JsonNode o : T.get("orders")) {
      if (text(o.get("user")).equals(user) && !"true".equals(text(o.get("payment_done"))))
        b.append("<li>Order ").append(text(o.get("number"))).append(": Rs. ").append(text(o.get("amount"))).append("</li>");
    }
    return html("Orders awaiting payment", b.append("</ul>").toString());
  }

  // ---------------------------------------------------------------------------------------------- maps, Uber

  static String place(JsonNode c) {
    return c.get("name").asText() + ", " + c.get("state").asText() + ", India";
  }

  static List<JsonNode[]> places() { // [city] or [city, shop-or-mall] (a locality)
    List<JsonNode[]> l = new ArrayList<>();
    for (JsonNode c : cities) {
      l.add(new JsonNode[] {c});
      Set<String> seen = new LinkedHashSet<>();
      for (Iterable<JsonNode> src : List.of(markets.values(), shops.values()))
        for (JsonNode s : src) if (s.get("city").asText().equals(c.get("name").asText()) && seen.add(s.get("location").asText())) l.add(new JsonNode[] {c, s});
    }
    return l;
  }

  static String label(JsonNode[] x) {
    return (x.length > 1 ? x[1].get("location").asText() + ", " : "") + place(x[0]);
  }

  static ObjectNode geoResult(String address, double lat, double lng) {
    return obj("formatted_address", address, "geometry", obj("location", obj("lat", lat, "lng", lng)));
  }

  static Res autocomplete(Req r) {
    String in = r.p("input") == null ? "" : r.p("input").toLowerCase().trim();
    ArrayNode l = F.arrayNode();
    for (JsonNode[] x : places()) {
      String name = (x.length > 1 ? x[1].get("location") : x[0].get("name")).asText().toLowerCase();
      if (!in.isEmpty() && (name.startsWith(in) || label(x).toLowerCase().startsWith(in)))
        l.add(obj("description", label(x), "place_id", slug(label(x))));
    }
    return json(200, obj("status", l.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", l));
  }

  static Res geocode(Req r) {
    ArrayNode l = F.arrayNode();
    String address = r.p("address"), latlng = r.p("latlng");
    if (address != null) {
      String a = address.toLowerCase();
      JsonNode[] best = null;
      for (JsonNode[] x : places()) {
        String name = (x.length > 1 ? x[1].get("location") : x[0].get("name")).asText().toLowerCase();
        if (a.contains(name) && (best == null || x.length > best.length)) best = x;
      }
      if (best != null) {
        JsonNode at = best[best.length - 1];
        l.add(geoResult(label(best), at.get("lat").asDouble(), at.get("lng").asDouble()));
      }
    } else if (latlng != null && latlng.contains(",")) {
      Double lat = dbl(latlng.split(",")[0]), lng = dbl(latlng.split(",")[1]);
      if (lat == null || lng == null) return json(200, obj("status", "INVALID_REQUEST", "results", F.arrayNode()));
      JsonNode city = null, near = null;
      for (JsonNode c : cities) if (city == null || km(lat, lng, c.get("lat").asDouble(), c.get("lng").asDouble())
          < km(lat, lng, city.get("lat").asDouble(), city.get("lng").asDouble())) city = c;
      for (JsonNode s : shops.values()) if (near == null || km(lat, lng, s.get("lat").asDouble(), s.get("lng").asDouble())
          < km(lat, lng, near.get("lat").asDouble(), near.get("lng").asDouble())) near = s;
      if (km(lat, lng, city.get("lat").asDouble(), city.get("lng").asDouble()) <= RANGE_KM) {
        // most precise first, as Google answers: street address, locality, postal area, city, state, country
        String c = city.get("name").asText(), st = city.get("state").asText(), pin = city.get("pincode").asText();
        boolean local = near.get("city").asText().equals(c);
        String area = local ? near.get("location").asText() : c;
        l.add(geoResult(local ? near.get("address").asText() + ", " + st + " " + pin + ", India" : c + ", " + st + ", India", lat, lng));
        l.add(geoResult(area + ", " + c + ", " + st + ", India", lat, lng));
        l.add(geoResult(c + ", " + st + " " + pin + ", India", city.get("lat").asDouble(), city.get("lng").asDouble()));
        l.add(geoResult(c + ", " + st + ", India", city.get("lat").asDouble(), city.get("lng").asDouble()));
        l.add(geoResult(st + ", India", city.get("lat").asDouble(), city.get("lng").asDouble()));
        l.add(geoResult("India", 20.5937, 78.9629));
      }
    } else return json(200, obj("status", "INVALID_REQUEST", "results", F.arrayNode()));
    return json(200, obj("status", l.isEmpty() ? "ZERO_RESULTS" : "OK", "results", l));
  }

  static Res uberPrices(Req r) {
    if (r.p("server_token") == null || r.p("server_token").isBlank())
      return json(401, obj("message", "Invalid OAuth 2.0 credentials provided.", "code", "unauthorized"));
    Double a = dbl(r.p("start_latitude")), b = dbl(r.p("start_longitude")), c = dbl(r.p("end_latitude")), d = dbl(r.p("end_longitude"));
    if (a == null || b == null || c == null || d == null) return json(422, obj("message", "Invalid request.", "code", "validation_failed"));
    double road = km(a, b, c, d) * 1.3;
    if (road > 160) return json(422, obj("message", "Distance between two points exceeds 100 miles", "code", "distance_exceeded"));
    ArrayNode l = F.arrayNode();
    Object[][] kinds = {{"uberGO", 40, 8}, {"uberX", 50, 10}, {"uberXL", 80, 14}};
    for (Object[] k : kinds) {
      long low = Math.round((Integer) k[1] + (Integer) k[2] * road), high = Math.round(low * 1.2);
      l.add(obj("product_id", UUID.nameUUIDFromBytes(((String) k[0]).getBytes(StandardCharsets.UTF_8)).toString(), "display_name", k[0],
          "localized_display_name", k[0], "currency_code", "INR", "distance", Math.round(road * 0.621371 * 100) / 100.0,
          "duration", Math.round(road / 24 * 3600) + 120, "low_estimate", low, "high_estimate", high, "estimate", "\u20b9" + low + "-" + high,
          "surge_multiplier", 1.0));
    }
    return json(200, obj("prices", l));
  }

  static Res uberSignUp(Req r) {
    return html("Sign up to ride", "<p>Pickup: " + esc(r.p("pickup_formatted_address")) + " (" + esc(r.p("pickup_latitude")) + ", "
        + esc(r.p("pickup_longitude")) + ")</p><p>Drop-off: " + esc(r.p("dropoff_nickname")) + " " + esc(r.p("dropoff_formatted_address"))
        + " (" + esc(r.p("dropoff_latitude")) + ", " + esc(r.p("dropoff_longitude")) + ")</p><form><input name=\"email\"><button>Sign up</button></form>");
  }

  static String esc(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  // ---------------------------------------------------------------------------------------------- referral SDK

  static Res riCheck(String apikey) {
    boolean known = Referral.app(apikey) != null;
    if (!known) return new Res(200, "text/plain", "false");
    String token = UUID.randomUUID().toString().replace("-", "");
    sessions.put(token, apikey);
    return new Res(200, "text/plain", "true".getBytes(StandardCharsets.UTF_8), Map.of("X-Session-Token", token));
  }

  /** The referral SDK's server: apps, campaigns and referrers from data/referral.json; users and events recorded in T. */
  static class Referral {
    static JsonNode app(String apikey) {
      for (JsonNode a : ref.get("apps")) if (a.get("apikey").asText().equals(apikey)) return a;
      return null;
    }

    static List<JsonNode> campaigns(String apikey) {
      List<JsonNode> l = new ArrayList<>();
      for (JsonNode c : ref.get("campaigns")) if (c.get("apikey").asText().equals(apikey)) l.add(c);
      return l;
    }

    static JsonNode wom(String apikey) {
      for (JsonNode c : campaigns(apikey)) if (c.get("growthhacktype").asText().equals("Word_of_Mouth")) return c;
      return null;
    }

    static ObjectNode user(String apikey, String userkey) {
      for (JsonNode u : T.get("ref_users")) if (u.get("apikey").asText().equals(apikey) && u.get("userkey").asText().equals(userkey)) return (ObjectNode) u;
      return null;
    }

    static ObjectNode record(String table, ObjectNode b) {
      ObjectNode n = obj("id", nextId(table), "time", now());
      n.setAll(b);
      T.get(table).add(n);
      return n;
    }

    static Res ok() {
      return json(200, obj("success", "true"));
    }

    static Res call(Req r, String ep) {
      String token = r.headers.getFirst("X-Session-Token");
      String apikey = token == null ? null : sessions.get(token);
      if (apikey == null) return json(401, obj("success", "false", "message", "no session; call the RI check first"));
      ObjectNode b = r.json();
      if (b == null) return json(400, obj("success", "false", "message", "JSON body expected"));
      if (!apikey.equals(b.path("apikey").asText())) return json(403, obj("success", "false", "message", "apikey does not match the session"));
      String userkey = b.path("userkey").asText("");
      ObjectNode u = user(apikey, userkey);
      if (ep.equals("getuser")) return getUser(apikey, b);
      if (u == null) return json(400, obj("success", "false", "message", "unknown userkey"));
      u.put("lastseen", now());
      String cid = b.path("campaignid").asText(b.path("CampaignId").asText(""));
      switch (ep) {
        case "getcampaign": {
          ArrayNode cur = F.arrayNode(), data = F.arrayNode();
          for (JsonNode c : campaigns(apikey)) {
            cur.add(obj("campaignid", c.get("CampaignId").asText(), "growthhacktype", c.get("growthhacktype").asText()));
            ObjectNode d = c.deepCopy();
            d.remove(List.of("apikey", "growthhacktype", "ReferrerReward"));
            d.put("campaignsocialactions", String.valueOf(c.get("socialactions").size()));
            data.add(d);
          }
          u.set("remindlatercampaigns", b.path("remindlatercampaigns").isArray() ? b.get("remindlatercampaigns") : F.arrayNode());
          ObjectNode o = obj("currentcampaigns", cur, "whitelabel", app(apikey).get("whitelabel").asText());
          o.set("campaigndata", data.isEmpty() ? F.nullNode() : data);
          return json(200, o);
        }
        case "getuserpoints":
          return json(200, obj("message", String.valueOf(points(u, cid, null))));
        case "saveconversionevent":
          return conversion(apikey, u, b);
        case "recordsocialactions":
          record("ref_actions", obj("userkey", userkey, "campaignid", cid, "shortcode", b.path("shortcode").asText(""),
              "socialActionId", b.path("socialActionId").asText(""), "shareMessage", dec(b.path("shareMessage").asText(""))));
          return ok();
        case "setcustomurl": {
          String tag = b.path("customUrlTag").asText("").trim();
          for (JsonNode x : T.get("ref_users")) if (x != u && tag.equalsIgnoreCase(x.path("customurl").asText())) return json(200, obj("success", "false"));
          if (tag.isEmpty()) return json(200, obj("success", "false"));
          u.put("customurl", tag);
          return ok();
        }
        case "updateuserlocationinfo":
        case "updateappuserinfo":
          b.fields().forEachRemaining(e -> {
            if (!e.getKey().equals("apikey") && !e.getKey().equals("userkey")) u.set(e.getKey(), e.getValue());
          });
          return ok();
        case "recordappuserstats":
          record("ref_stats", b.deepCopy().put("userkey", userkey));
          return ok();
        case "updaterewardstate":
          record("ref_rewardstate", obj("userkey", userkey, "rewards", b.path("rewards")));
          return ok();
        case "getuserdata":
          return userData(apikey, u, cid);
        case "campaignterms":
          for (JsonNode c : campaigns(apikey)) if (c.get("CampaignId").asText().equals(cid)) return json(200, obj("message", c.get("CampaignTerms").asText()));
          return json(404, obj("success", "false"));
        case "debugregister":
          record("ref_debug", obj("userkey", userkey, "deviceId", b.path("deviceId").asText("")));
          return ok();
        case "redeemrewards": {
          int n = 0;
          Set<String> ids = new HashSet<>();
          b.path("rewards").forEach(x -> ids.add(x.asText()));
          for (JsonNode w : T.get("ref_rewards")) {
            if (w.get("userkey").asText().equals(userkey) && !w.path("claimed").asBoolean() && ids.contains(w.get("id").asText())) {
              ((ObjectNode) w).put("claimed", true);
              n++;
            }
          }
          return json(200, obj("success", String.valueOf(n > 0)));
        }
        case "recordimpressionsclicks": {
          ObjectNode n = record("ref_impressions", obj("userkey", userkey, "CampaignId", cid, "impression", b.path("impression").asText(""),
              "click", b.path("click").asText(""), "CampaignStatsId", b.path("CampaignStatsId").asText("")));
          return b.path("impression").asText().equalsIgnoreCase("true") ? json(200, obj("success", "true", "statsid", n.get("id").asText())) : ok();
        }
        default:
          return json(404, obj("success", "false", "message", "unknown endpoint " + ep));
      }
    }

    static Res getUser(String apikey, ObjectNode b) {
      String device = b.path("deviceId").asText("");
      ObjectNode u = null;
      for (JsonNode x : T.get("ref_users")) if (x.get("apikey").asText().equals(apikey) && !device.isEmpty() && x.path("deviceId").asText().equals(device)) u = (ObjectNode) x;
      if (u == null) {
        u = obj("apikey", apikey, "userkey", UUID.randomUUID().toString().replace("-", ""), "created", now(), "customurl", null, "referrer", null);
        T.get("ref_users").add(u);
        String code = b.path("ReferrerKey").asText("").trim();
        for (JsonNode x : ref.get("referrers")) if (x.get("apikey").asText().equals(apikey) && x.get("code").asText().equalsIgnoreCase(code)) u.put("referrer", x.get("code").asText());
        for (JsonNode x : T.get("ref_users")) if (x != u && !code.isEmpty() && (code.equals(x.get("userkey").asText()) || code.equalsIgnoreCase(x.path("customurl").asText()))) u.put("referrer", x.get("userkey").asText());
      }
      ObjectNode f = u;
      b.fields().forEachRemaining(e -> {
        if (!e.getKey().equals("apikey") && !e.getKey().equals("userkey")) f.set(e.getKey(), e.getValue());
      });
      ObjectNode o = obj("userkey", u.get("userkey").asText(), "hasReferrer", u.get("referrer").isNull() ? "False" : "True",
          "customurl", text(u.get("customurl")), "ReferrerCode", text(u.get("referrer")));
      JsonNode c = wom(apikey);
      if (!u.get("referrer").isNull() && c != null) {
        String name = u.get("referrer").asText(), image = "http://media.referral.example/profile/" + slug(name) + ".png", message = name + " has invited you";
        for (JsonNode x : ref.get("referrers")) if (x.get("code").asText().equals(name)) {
          name = x.get("name").asText();
          image = x.get("ProfileImage").asText();
          message = x.get("message").asText();
        }
        ObjectNode ru = user(apikey, u.get("referrer").asText());
        if (ru != null) name = ru.path("AppUserName").asText(ru.path("EmailId").asText(name));
        o.setAll(obj("ProfileImage", image, "ReferrerName", name, "UserMessage", message, "isExistingUser", b.path("isExistingUser").asText("false")));
        for (String k : List.of("RewardType", "FriendReward", "FriendRewardUnit", "FriendIncentiveDesc", "FriendRewardEvent", "WelcomeMessage",
            "OfferTitleColor", "OfferDescriptionColor", "CampaignBGColor")) o.put(k, c.get(k).asText());
      }
      return json(200, o);
    }

    static int points(ObjectNode u, String campaign, Boolean claimed) {
      int sum = 0;
      for (JsonNode w : T.get("ref_rewards")) {
        if (w.get("userkey").asText().equals(u.get("userkey").asText()) && (campaign == null || campaign.isEmpty() || w.get("campaignid").asText().equals(campaign))
            && (claimed == null || w.path("claimed").asBoolean() == claimed)) sum += w.get("points").asInt();
      }
      return sum;
    }

    static Res conversion(String apikey, ObjectNode u, ObjectNode b) {
      String event = b.path("eventName").asText("");
      record("ref_conversions", obj("userkey", u.get("userkey").asText(), "eventName", event, "transactionValue", b.path("transactionValue").asText(""),
          "transactionUnit", dec(b.path("transactionUnit").asText("")), "extrainfo", dec(b.path("extrainfo").asText("")), "onlyref", b.path("onlyref").asText("")));
      JsonNode c = wom(apikey);
      ObjectNode o = obj("success", "true", "eventName", event);
      o.set("friend", F.nullNode());
      boolean rewarded = false;
      for (JsonNode w : T.get("ref_rewards")) rewarded |= w.get("userkey").asText().equals(u.get("userkey").asText()) && w.get("kind").asText().equals("friend");
      if (c != null && !u.get("referrer").isNull() && !rewarded && event.equalsIgnoreCase(c.get("FriendRewardEvent").asText())) {
        String cid = c.get("CampaignId").asText();
        ObjectNode fr = record("ref_rewards", obj("userkey", u.get("userkey").asText(), "campaignid", cid, "kind", "friend",
            "points", c.get("FriendReward").asInt(), "claimed", false));
        record("ref_rewards", obj("userkey", u.get("referrer").asText(), "campaignid", cid, "kind", "referrer",
            "points", c.get("ReferrerReward").asInt(), "claimed", false, "friend", u.get("userkey").asText()));
        o.set("friend", obj("rewardid", fr.get("id").asText(), "reward", c.get("FriendReward").asText(), "rewardunit",
            c.get("FriendRewardUnit").asText(), "message", c.get("FriendIncentiveDesc").asText()));
      }
      return json(200, o);
    }

    static boolean rewarded(String friend) { // the invited friend's reward event has happened: its rewards are recorded
      for (JsonNode w : T.get("ref_rewards")) if (w.get("userkey").asText().equals(friend) && w.get("kind").asText().equals("friend")) return true;
      return false;
    }

    static Res userData(String apikey, ObjectNode u, String cid) {
      int total = points(u, cid, null), claimed = points(u, cid, true), pending = 0;
      JsonNode c = wom(apikey);
      // pending: the points that wait for a reward event, the user's own as an invited friend and each friend's
      if (c != null && !u.get("referrer").isNull() && !rewarded(u.get("userkey").asText())) pending += c.get("FriendReward").asInt();
      ArrayNode friends = F.arrayNode();
      for (JsonNode x : T.get("ref_users")) {
        if (u.get("userkey").asText().equals(x.path("referrer").asText())) {
          friends.add(obj("name", x.path("AppUserName").asText(""), "emailid", x.path("EmailId").asText(""),
              "profileimage", x.path("ProfileImage").asText(""), "regdate", x.get("created").asText().substring(0, 10)));
          if (c != null && !rewarded(x.get("userkey").asText())) pending += c.get("ReferrerReward").asInt();
        }
      }
      ObjectNode o = F.objectNode();
      o.set("userpoints", total == 0 && pending == 0 && friends.isEmpty() ? F.nullNode() : F.arrayNode().add(obj("total", String.valueOf(total),
          "pending", String.valueOf(pending), "claimed", String.valueOf(claimed), "toredeem", String.valueOf(total - claimed), "rewardtype", "points")));
      o.set("referredusers", friends.isEmpty() ? F.nullNode() : friends);
      return json(200, o);
    }
  }

  // ---------------------------------------------------------------------------------------------- XMPP advisors

  /** Keeps one advisor online in the local XMPP server and approves every subscription request it gets. */
  static class Xmpp {
    static final String DOMAIN = "chat.example";

    static void advisor(String name) {
      while (true) {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", 5222)) {
          OutputStream out = s.getOutputStream();
          InputStream in = s.getInputStream();
          StringBuilder buf = new StringBuilder();
          String open = "<?xml version='1.0'?><stream:stream to='" + DOMAIN + "' xmlns='jabber:client' "
              + "xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
          send(out, open);
          waitFor(in, buf, "</stream:features>");
          send(out, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
              + Base64.getEncoder().encodeToString(("\0" + name + "\0advisor").getBytes(StandardCharsets.UTF_8)) + "</auth>");
          if (!waitFor(in, buf, "<success|<failure").startsWith("<success")) throw new IllegalStateException("login refused for " + name);
          buf.setLength(0);
          send(out, open);
          waitFor(in, buf, "</stream:features>");
          send(out, "<iq type='set' id='bind1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>desk</resource></bind></iq>");
          waitFor(in, buf, "</iq>");
          send(out, "<presence><status>Available</status></presence>");
          Pattern presence = Pattern.compile("<presence\\b([^>]*)>");
          Pattern attr = Pattern.compile("(\\w+)=['\"]([^'\"]*)['\"]");
          byte[] chunk = new byte[8192];
          for (int n; (n = in.read(chunk)) > 0; ) {
            buf.append(new String(chunk, 0, n, StandardCharsets.UTF_8));
            Matcher m = presence.matcher(buf);
            int end = 0;
            while (m.find()) {
              Map<String, String> a = new HashMap<>();
              for (Matcher am = attr.matcher(m.group(1)); am.find(); ) a.put(am.group(1), am.group(2));
              if ("subscribe".equals(a.get("type")) && a.get("from") != null) {
                send(out, "<presence to='" + a.get("from") + "' type='subscribed'/>");
                System.out.println("XMPP " + name + " approved " + a.get("from"));
              }
              end = m.end();
            }
            buf.delete(0, end > 0 ? end : Math.max(0, buf.length() - 4096));
          }
        } catch (java.net.ConnectException e) {
          // the XMPP server is not up yet: try again
        } catch (Exception e) {
          System.out.println("XMPP " + name + ": " + e);
        }
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          return;
        }
      }
    }

    static void send(OutputStream out, String s) throws Exception {
      out.write(s.getBytes(StandardCharsets.UTF_8));
      out.flush();
    }

    static String waitFor(InputStream in, StringBuilder buf, String regex) throws Exception {
      Pattern p = Pattern.compile(regex);
      byte[] chunk = new byte[8192];
      while (true) {
        Matcher m = p.matcher(buf);
        if (m.find()) {
          String rest = buf.substring(m.start());
          buf.delete(0, m.end());
          return rest;
        }
        int n = in.read(chunk);
        if (n < 0) throw new java.io.EOFException();
        buf.append(new String(chunk, 0, n, StandardCharsets.UTF_8));
      }
    }
  }
}
