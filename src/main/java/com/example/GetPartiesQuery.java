/*
 * Defines a GraphQL query with no variables that fetches the party list, with each party's display
 * fields and a filtered list of seat results, together with the classes that turn a JSON response
 * into typed objects and back. On parsing, SimpleOperationResponseParser calls Data.Mapper, which
 * reads the party list and passes each item to Party.Mapper, which in turn passes each
 * seats_attained item to Seats_attained.Mapper. The marshaller methods walk the same tree in the
 * same field order to write the objects back out. Each model class reads and writes its own
 * $responseFields array by index, so the mappers, the marshallers and these arrays must stay in
 * the same order.
 */
package com.example;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.example.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetPartiesQuery implements Query<GetPartiesQuery.Data, GetPartiesQuery.Data, Operation.Variables> {
  /**
   * Returned by operationId(); OperationRequestBodyComposer receives this query object and can use
   * the id to identify the query when autoPersistQueries is true.
   */
  public static final String OPERATION_ID = "c030b9ad7eefd85e5680c86138e7bc10a33d5ec0872cc07c4c0a112fb33761fc";

  /**
   * minify collapses the readable text's whitespace before it is sent. The seats_attained filter
   * value is a literal here and is repeated in Party.$responseFields, so a change to one copy must
   * be made in the other or the two will describe different requests.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query GetParties {\n" +
      "  party {\n" +
      "    __typename\n" +
      "    color\n" +
      "    name\n" +
      "    id\n" +
      "    type\n" +
      "    symbol_url\n" +
      "    abbreviation\n" +
      "    seats_attained(where: {election_id: {_eq: \"96899b08-7cf6-442f-9aea-06b4b831b819\"}}) {\n" +
      "      __typename\n" +
      "      seats\n" +
      "      status\n" +
      "    }\n" +
      "  }\n" +
      "}"
  );

  /**
   * Matches the name after "query" in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetParties";
    }
  };

  /**
   * The query declares no variables, so the shared empty instance is held and variables() returns
   * it on every call.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A fresh mapper on each call; Data.Mapper creates a Party.Mapper, which creates a
    // Seats_attained.Mapper, so one call sets up the whole reader tree.
    return new Data.Mapper();
  }

  /**
   * The query takes no arguments, so the builder has nothing to set; its constructor is
   * package-private, so outside callers go through this method.
   */
  public static GetPartiesQuery.Builder builder() {
    return new GetPartiesQuery.Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    Builder() { }

    public GetPartiesQuery build() {
      return new GetPartiesQuery();
    }
  }

  @Override
  public Response<Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here: the parser reads the JSON body and uses
    // responseFieldMapper() to build Data from the data object.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(final ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an Okio Buffer so they can be read through the BufferedSource overload.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT to convert the UUID and BIGINT custom fields.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // false, true means automatic persisted queries are off and the query text is included, so the
    // full QUERY_DOCUMENT goes in the body.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        scalarTypeAdapters
    );
  }

  @Override
  public ByteString composeRequestBody() {
    // Same body as above, with the default scalar adapters.
    return OperationRequestBodyComposer.compose(
        this,
        false,
        true,
        ScalarTypeAdapters.DEFAULT
    );
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    // Leaves both choices to the caller; with autoPersistQueries true and withQueryDocument false
    // the body can name the query by OPERATION_ID alone.
    return OperationRequestBodyComposer.compose(
      this,
      autoPersistQueries,
      withQueryDocument,
      scalarTypeAdapters
    );
  }

  @NotNull
  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public Data wrapData(Data data) {
    // Data is already the type handed to callers, so the same object is returned unchanged.
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * One entry, used at index 0 by both the mapper and the marshaller; the false argument marks
     * the list as non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("party", "party", null, false, Collections.<Condition>emptyList())
    };

    final List<Party> party;

    /**
     * Caches the string form; since every field is final, the first computed value stays valid as
     * long as the party list is not changed after construction, and transient keeps these caches
     * out of Java serialization.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Set only after $hashCode is stored, so a thread that reads true from this volatile flag also
     * sees the stored hash; two threads racing just compute the same value twice.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull List<Party> party) {
      // A null list fails here with the given message; an empty list is accepted.
      this.party = Utils.checkNotNull(party, "party == null");
    }

    public @NotNull List<Party> party() {
      return this.party;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // Writes each Party as a nested object through its own marshaller, in list order.
          writer.writeList($responseFields[0], Data.this.party, new ResponseWriter.ListWriter() {
            public void write(List items,
                ResponseWriter.ListItemWriter writer) {
              // The raw list handed in is the party list passed to writeList just above, so the
              // cast holds.
              for (Party $item : (List<Party>) items) {
                writer.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    public String toString() {
      // Built on first call and reused afterwards.
      if ($toString == null) {
        $toString = "Data{"
              + "party=" + this.party
              + "}";
      }
      return $toString;
    }

    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Only the party list decides equality; List.equals compares item by item using
        // Party.equals.
        return this.party.equals(that.party);
      }
      return false;
    }

    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same multiply-then-xor scheme as the other classes: start at 1, multiply by 1000003, xor
        // in each field's hash. With one field the result is 1000003 ^ party.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= this.party.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every list item.
       */
      final Party.Mapper partyFieldMapper = new Party.Mapper();

      public Mapper() {
      }

      public Data map(ResponseReader reader) {
        // Each list item is read as an object and handed to the Party mapper, which reads it with
        // its own field array.
        final List<Party> party = reader.readList($responseFields[0], new ResponseReader.ListReader<Party>() {
          public Party read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Party>() {
              public Party read(ResponseReader reader) {
                return Mapper.this.partyFieldMapper.map(reader);
              }
            });}
        });
        // The constructor then rejects a null list.
        return new Data(party);
      }
    }
  }

  public static class Party {
    /**
     * Fixed order, indexes 0 to 7: __typename, color, name, id, type, symbol_url, abbreviation,
     * seats_attained. id uses the UUID custom type, symbol_url is the only entry marked optional,
     * and seats_attained carries the where filter as nested unmodifiable maps that mirror the
     * argument in QUERY_DOCUMENT.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()), ResponseField.forString("color", "color", null, false, Collections.<Condition>emptyList()), ResponseField.forString("name", "name", null, false, Collections.<Condition>emptyList()), ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, Collections.<Condition>emptyList()), ResponseField.forString("type", "type", null, false, Collections.<Condition>emptyList()), ResponseField.forString("symbol_url", "symbol_url", null, true, Collections.<Condition>emptyList()), ResponseField.forString("abbreviation", "abbreviation", null, false, Collections.<Condition>emptyList()), ResponseField.forList("seats_attained", "seats_attained", new UnmodifiableMapBuilder<String, Object>(1)
        .put("where", new UnmodifiableMapBuilder<String, Object>(1)
          .put("election_id", new UnmodifiableMapBuilder<String, Object>(1)
            .put("_eq", "96899b08-7cf6-442f-9aea-06b4b831b819")
            .build())
          .build())
        .build(), false, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String color;

    final String name;

    /**
     * Typed as Object because its value comes from the scalar adapter for CustomType.UUID, so its
     * runtime class depends on the adapters used to parse.
     */
    final Object id;

    final String type;

    /**
     * The only nullable field of Party.
     */
    final String symbol_url;

    final String abbreviation;

    final List<Seats_attained> seats_attained;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Party(@NotNull String __typename, @NotNull String color, @NotNull String name,
        @NotNull Object id, @NotNull String type, @Nullable String symbol_url,
        @NotNull String abbreviation, @NotNull List<Seats_attained> seats_attained) {
      // Every field except symbol_url must be non-null, so a response that leaves a required field
      // null fails while building the Party, with the field named in the message.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.color = Utils.checkNotNull(color, "color == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.type = Utils.checkNotNull(type, "type == null");
      // Nullable, so it is stored without a check.
      this.symbol_url = symbol_url;
      this.abbreviation = Utils.checkNotNull(abbreviation, "abbreviation == null");
      this.seats_attained = Utils.checkNotNull(seats_attained, "seats_attained == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String color() {
      return this.color;
    }

    public @NotNull String name() {
      return this.name;
    }

    public @NotNull Object id() {
      return this.id;
    }

    public @NotNull String type() {
      return this.type;
    }

    public @Nullable String symbol_url() {
      return this.symbol_url;
    }

    public @NotNull String abbreviation() {
      return this.abbreviation;
    }

    public @NotNull List<Seats_attained> seats_attained() {
      return this.seats_attained;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Party.this.__typename);
          writer.writeString($responseFields[1], Party.this.color);
          writer.writeString($responseFields[2], Party.this.name);
          // writeCustom takes a CustomTypeField, and entry 3 is built with forCustomType, so the
          // cast holds.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], Party.this.id);
          writer.writeString($responseFields[4], Party.this.type);
          // May write null, since symbol_url is optional.
          writer.writeString($responseFields[5], Party.this.symbol_url);
          writer.writeString($responseFields[6], Party.this.abbreviation);
          writer.writeList($responseFields[7], Party.this.seats_attained, new ResponseWriter.ListWriter() {
            public void write(List items,
                ResponseWriter.ListItemWriter writer) {
              // The raw list is this party's seats_attained list passed just above, so the cast
              // holds.
              for (Seats_attained $item : (List<Seats_attained>) items) {
                writer.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    public String toString() {
      if ($toString == null) {
        // Built on first call; the party list's string form also includes each Seats_attained.
        $toString = "Party{"
              + "__typename=" + this.__typename + ", "
              + "color=" + this.color + ", "
              + "name=" + this.name + ", "
              + "id=" + this.id + ", "
              + "type=" + this.type + ", "
              + "symbol_url=" + this.symbol_url + ", "
              + "abbreviation=" + this.abbreviation + ", "
              + "seats_attained=" + this.seats_attained
              + "}";
      }
      return $toString;
    }

    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Party) {
        Party that = (Party) o;
        // Compares all eight fields; only symbol_url needs the null-aware check, as the
        // constructor guarantees the rest are non-null.
        return this.__typename.equals(that.__typename)
              && this.color.equals(that.color)
              && this.name.equals(that.name)
              && this.id.equals(that.id)
              && this.type.equals(that.type)
              && (this.symbol_url == null ? that.symbol_url == null : this.symbol_url.equals(that.symbol_url))
              && this.abbreviation.equals(that.abbreviation)
              && this.seats_attained.equals(that.seats_attained);
      }
      return false;
    }

    public int hashCode() {
      if (!$hashCodeMemoized) {
        // A null symbol_url xors in 0, so it leaves h as it was after the multiply at that step;
        // every other field adds its own hash.
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.color.hashCode();
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.type.hashCode();
        h *= 1000003;
        h ^= (this.symbol_url == null) ? 0 : this.symbol_url.hashCode();
        h *= 1000003;
        h ^= this.abbreviation.hashCode();
        h *= 1000003;
        h ^= this.seats_attained.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Party> {
      /**
       * Created once per Party.Mapper and reused for every seats_attained item.
       */
      final Seats_attained.Mapper seats_attainedFieldMapper = new Seats_attained.Mapper();

      public Mapper() {
      }

      public Party map(ResponseReader reader) {
        // Reads in the same index order as $responseFields; each call takes its field definition
        // by index, so reordering the array without these lines breaks the mapping.
        final String __typename = reader.readString($responseFields[0]);
        final String color = reader.readString($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        // The cast is needed because readCustomType takes a CustomTypeField; the configured
        // adapter converts the raw value.
        final Object id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final String type = reader.readString($responseFields[4]);
        // May return null, which the constructor accepts for this field alone.
        final String symbol_url = reader.readString($responseFields[5]);
        final String abbreviation = reader.readString($responseFields[6]);
        // Each seats_attained item is read as an object and passed to the shared Seats_attained
        // mapper.
        final List<Seats_attained> seats_attained = reader.readList($responseFields[7], new ResponseReader.ListReader<Seats_attained>() {
          public Seats_attained read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Seats_attained>() {
              public Seats_attained read(ResponseReader reader) {
                return Mapper.this.seats_attainedFieldMapper.map(reader);
              }
            });}
        });
        // Any null among the required values makes this constructor fail.
        return new Party(__typename, color, name, id, type, symbol_url, abbreviation, seats_attained);
      }
    }
  }

  public static class Seats_attained {
    /**
     * __typename is required; seats, a BIGINT custom type, and status are both optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()), ResponseField.forCustomType("seats", "seats", null, true, CustomType.BIGINT, Collections.<Condition>emptyList()), ResponseField.forString("status", "status", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    /**
     * Typed as Object because its value comes from the scalar adapter for CustomType.BIGINT; null
     * when the server omits it.
     */
    final Object seats;

    final String status;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Seats_attained(@NotNull String __typename, @Nullable Object seats,
        @Nullable String status) {
      // Only __typename is checked; seats and status may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.seats = seats;
      this.status = status;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable Object seats() {
      return this.seats;
    }

    public @Nullable String status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Seats_attained.this.__typename);
          // The cast holds because entry 1 is built with forCustomType; a null seats value is
          // written as is.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], Seats_attained.this.seats);
          writer.writeString($responseFields[2], Seats_attained.this.status);
        }
      };
    }

    public String toString() {
      if ($toString == null) {
        $toString = "Seats_attained{"
              + "__typename=" + this.__typename + ", "
              + "seats=" + this.seats + ", "
              + "status=" + this.status
              + "}";
      }
      return $toString;
    }

    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Seats_attained) {
        Seats_attained that = (Seats_attained) o;
        // seats and status use null-aware comparison, so two nulls count as equal.
        return this.__typename.equals(that.__typename)
              && (this.seats == null ? that.seats == null : this.seats.equals(that.seats))
              && (this.status == null ? that.status == null : this.status.equals(that.status));
      }
      return false;
    }

    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With seats and status both null, h becomes ((1000003 ^ __typename.hashCode()) * 1000003)
        // * 1000003, since each null xors in 0; the products wrap on int overflow as Java defines.
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (this.seats == null) ? 0 : this.seats.hashCode();
        h *= 1000003;
        h ^= (this.status == null) ? 0 : this.status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Seats_attained> {
      public Mapper() {
      }

      public Seats_attained map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast matches entry 1, built with forCustomType; the result may be null because the
        // field is optional.
        final Object seats = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String status = reader.readString($responseFields[2]);
        return new Seats_attained(__typename, seats, status);
      }
    }
  }
}
