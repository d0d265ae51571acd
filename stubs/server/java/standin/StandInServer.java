/*
 * Stand-in for the app's two servers, which can't be had here: the Hasura-style election GraphQL API
 * (POST /v1/graphql, over the app's schema, answering where {field: {_eq: value}} filters) and the
 * news REST API (GET /api/feature-news, GET /api/news?id=), with placeholder images under /img/.
 * Everything comes from standin/data.json; "{base}" in it becomes this server's address.
 * Run alone: StandInServer [port], 8089 by default, as the app's settings expect.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetcherFactories;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StandInServer {
    public static final int PORT = 8089;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The served data, read from standin/data.json; changes show in the next answers. */
    public final Map<String, Object> data;
    private final GraphQL graphQL;
    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        String json = new String(read("standin/data.json"), StandardCharsets.UTF_8).replace("{base}", "http://127.0.0.1:" + port);
        data = GSON.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(
                new SchemaParser().parse(new String(read("election/schema.sdl"), StandardCharsets.UTF_8)), wiring())).build();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/graphql", this::graphql);
        server.createContext("/api/", this::news);
        server.createContext("/img/", exchange -> send(exchange, 200, "image/png",
                read("standin/" + exchange.getRequestURI().getPath().substring(5))));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StandInServer(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("no resource " + resource);
            }
            return in.readAllBytes();
        }
    }

    /** Every field reads its source map; a where argument keeps the rows whose fields equal its _eq values. */
    @SuppressWarnings("unchecked")
    private static RuntimeWiring wiring() {
        DataFetcher<Object> fetcher = env -> {
            Object value = ((Map<String, Object>) env.getSource()).get(env.getField().getName());
            Map<String, Map<String, Object>> where = env.getArgument("where");
            if (where == null) {
                return value;
            }
            List<Object> rows = new ArrayList<>();
            for (Object row : (List<Object>) value) {
                boolean matches = true;
                for (Map.Entry<String, Map<String, Object>> condition : where.entrySet()) {
                    // Each condition is checked on its _eq value alone. Hasura's other operators,
                    // such as _neq, _gt or _in, and its _and, _or and _not combinators are not
                    // applied. A condition without _eq therefore compares the field with the text
                    // null, and a combinator is looked up as if it were a field name.
                    matches &= String.valueOf(((Map<String, Object>) row).get(condition.getKey()))
                            .equals(String.valueOf(condition.getValue().get("_eq")));
                }
                if (matches) {
                    rows.add(row);
                }
            }
            return rows;
        };
        return RuntimeWiring.newRuntimeWiring()
                .scalar(scalar("uuid", new Coercing<Object, Object>() {
                    public Object serialize(Object value) {
                        return value.toString();
                    }

                    public Object parseValue(Object input) {
                        return input.toString();
                    }

                    public Object parseLiteral(Object input) {
                        return ((StringValue) input).getValue();
                    }
                }))
                .scalar(scalar("bigint", new Coercing<Object, Object>() {
                    // Gson reads every number as a Double: bigint goes out as a whole number.
                    public Object serialize(Object value) {
                        return ((Number) value).longValue();
                    }

                    public Object parseValue(Object input) {
                        return ((Number) input).longValue();
                    }

                    public Object parseLiteral(Object input) {
                        return ((IntValue) input).getValue().longValue();
                    }
                }))
                .codeRegistry(GraphQLCodeRegistry.newCodeRegistry()
                        .defaultDataFetcher(DataFetcherFactories.useDataFetcher(fetcher)))
                .build();
    }

    private static GraphQLScalarType scalar(String name, Coercing<Object, Object> coercing) {
        return GraphQLScalarType.newScalar().name(name).coercing(coercing).build();
    }

    @SuppressWarnings("unchecked")
    private void graphql(HttpExchange exchange) throws IOException {
        Map<String, Object> request = GSON.fromJson(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        Map<String, Object> variables = (Map<String, Object>) request.get("variables");
        ExecutionInput input = ExecutionInput.newExecutionInput()
                .query((String) request.get("query"))
                .operationName((String) request.get("operationName"))
                .variables(variables == null ? Map.of() : variables)
                .root(data)
                .build();
        sendJson(exchange, 200, graphQL.execute(input).toSpecification());
    }

    @SuppressWarnings("unchecked")
    private void news(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        List<Map<String, Object>> news = (List<Map<String, Object>>) data.get("news");
        if (path.equals("/api/feature-news")) {
            sendJson(exchange, 200, news);
            return;
        }
        if (path.equals("/api/news") && query != null) {
            for (Map<String, Object> item : news) {
                if (query.equals("id=" + item.get("id"))) {
                    sendJson(exchange, 200, item);
                    return;
                }
            }
        }
        sendJson(exchange, 404, Map.of("error", "not found"));
    }

    private static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
