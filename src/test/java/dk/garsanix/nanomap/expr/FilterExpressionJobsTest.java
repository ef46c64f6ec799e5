/*
 * Builds filter expression trees by hand and evaluates them on rows. roads() gives a record with a
 * raw "kind" field and a double "width" field. literal() and infix() produce builders the way the
 * parser would, and build() resolves a builder against the record into a Term. row() supplies
 * field values from a map, with a null argument leaving that field missing. The flow is:
 * ExpressionBuilder, then build(resolver) into a Term, then evaluate(Row), with Predicate and
 * IntegerExpression results cast from the Term.
 */
package dk.garsanix.nanomap.expr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.garsanix.nanomap.query.record.DoubleColumn;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.query.record.MapExtractor;
import dk.garsanix.nanomap.query.record.RawColumn;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.render.Predicates;
import dk.garsanix.nanomap.render.TileFilter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Compile a filter expression and evaluate it on a row. The keyword texts are blank, so the tokenizer
 * cannot split a non-empty filter (it would match an empty operator at every position); these tests drive the
 * parser up to there and then the operator and term classes the parser builds, on rows of their own.
 */
class FilterExpressionJobsTest {

    /**
     * Only the columns' fields are added to the record, and they are what FunctionResolver finds
     * by name. The values added to the columns play no part in the row-based tests, which read
     * from row().
     */
    private static Record roads() {
        Record record = new Record();
        RawColumn kind = new RawColumn("kind");
        kind.addValue("road");
        kind.addValue("rail");
        DoubleColumn width = new DoubleColumn("width");
        width.addValue("2");
        width.addValue("7.5");
        record.add(kind.getField());
        record.add(width.getField());
        return record;
    }

    /**
     * A null argument leaves the key out of the map, so the field reads as missing. The lambda
     * hands back the same extractor on every call.
     */
    private static Row row(String kind, String width) {
        Map<String, String> values = new HashMap<>();
        if (kind != null)
            values.put("kind", kind);
        if (width != null)
            values.put("width", width);
        final Extractor extractor = new MapExtractor(values);
        return () -> extractor;
    }

    /** The builder of a literal as the parser makes it: a field of the record when one has the name. */
    private static ExpressionBuilder literal(final String text) {
        // findFunction is asked twice, once to test and once to use. A name that matches a record
        // field becomes that field's term, anything else a StringLiteral, so "width" resolves to
        // the field and "3" stays text.
        return resolver -> resolver.findFunction(text) != null ? resolver.findFunction(text).getTerm() : new StringLiteral(text);
    }

    /** The infix operator of a symbol, looked up as the parser looks it up. */
    private static Operator2 infix(dk.garsanix.nanomap.util.Category symbol) {
        return Operator2.lookup(symbol);
    }

    private static Term build(ExpressionBuilder builder, Record record) {
        // A fresh FunctionResolver over the record is made for each build.
        return builder.build(new FunctionResolver(record));
    }

    @Test
    void blankKeywordsStopTheParser_onlyTheEmptyFilterCompiles_toAcceptAll() {
        Record record = roads();
        // compile("") gives a filter that accepts even a null row, and compile(null) returns that
        // same instance. By contrast, createSource with a null filter gives null, and
        // parseExpression(null) throws.
        TileFilter all = new FilterParser(record).compile("");
        assertTrue(all.accepts(null));
        assertSame(all, new FilterParser(record).compile(null));
        assertNull(Predicates.createSource(record, null));
        assertThrows(IllegalArgumentException.class, () -> new FilterParser(record).parseExpression(null));
    }

    @Test
    void comparisonOfAFieldWithALiteralIsEvaluatedOnEachRow() {
        Record record = roads();
        // width > 3: "7.5" passes, "2" fails, and a missing width fails.
        Predicate wide = (Predicate) build(infix(Keywords.GREATER_THAN_SYMBOL).build(literal("width"), literal("3")), record);
        assertTrue(wide.evaluate(row("road", "7.5")));
        assertFalse(wide.evaluate(row("road", "2")));
        // a missing value is never greater
        assertFalse(wide.evaluate(row("road", null)));

        // the literal on the left is coerced to the field's type too
        Predicate narrow = (Predicate) build(infix(Keywords.GREATER_THAN_SYMBOL).build(literal("3"), literal("width")), record);
        // With the literal on the left, 3 > 2 holds.
        assertTrue(narrow.evaluate(row("rail", "2")));

        Predicate isRoad = (Predicate) build(infix(Keywords.EQUAL_SYMBOL).build(literal("kind"), literal("road")), record);
        assertTrue(isRoad.evaluate(row("road", "2")));
        assertFalse(isRoad.evaluate(row("rail", "2")));
        // Equality on a missing kind is false, not null.
        assertFalse(isRoad.evaluate(row(null, "2")));
    }

    @Test
    void notEqualHoldsWhenOnlyOneSideIsMissing() {
        Record record = roads();
        // Not-equal with the literal first: a missing kind counts as different, while "road" is
        // equal and fails.
        Predicate notRoad = (Predicate) build(infix(Keywords.NOT_EQUAL_SYMBOL).build(literal("road"), literal("kind")), record);
        assertTrue(notRoad.evaluate(row(null, "2")));
        assertFalse(notRoad.evaluate(row("road", "2")));
    }

    @Test
    void comparingTwoPredicatesComparesBothSides() {
        Record record = roads();
        ExpressionBuilder isRoad = infix(Keywords.EQUAL_SYMBOL).build(literal("kind"), literal("road"));
        ExpressionBuilder wide = infix(Keywords.GREATER_THAN_SYMBOL).build(literal("width"), literal("3"));
        // Equality of two predicates compares their truth values: for road at 2, isRoad is true
        // and wide is false, so false; at 7.5 both are true, so true.
        Predicate same = (Predicate) build(infix(Keywords.EQUAL_SYMBOL).build(isRoad, wide), record);
        assertFalse(same.evaluate(row("road", "2")));
        assertTrue(same.evaluate(row("road", "7.5")));
    }

    @Test
    void logicalOperatorsCombineTheirOperandsAsPredicates() {
        Record record = roads();
        ExpressionBuilder isRoad = infix(Keywords.EQUAL_SYMBOL).build(literal("kind"), literal("road"));
        ExpressionBuilder wide = infix(Keywords.GREATER_THAN_SYMBOL).build(literal("width"), literal("3"));

        Predicate both = (Predicate) build(infix(Keywords.AND_SYMBOL).build(isRoad, wide), record);
        assertTrue(both.evaluate(row("road", "7.5")));
        assertFalse(both.evaluate(row("road", "2")));
        assertFalse(both.evaluate(row("rail", "7.5")));

        // an unknown operand (a missing field) counts as false
        ExpressionBuilder hasOa = Operator.find(Keywords.CONTAINS).build(Arrays.asList(literal("kind"), literal("oa")));
        // CONTAINS on a missing kind yields null (see stringFunctionsWorkOnFieldValues), and AND
        // takes that null as false.
        assertFalse(((Predicate) build(infix(Keywords.AND_SYMBOL).build(hasOa, wide), record)).evaluate(row(null, "7.5")));

        Predicate either = (Predicate) build(infix(Keywords.OR_SYMBOL).build(isRoad, wide), record);
        // OR holds for rail at 7.5 through wide alone; at 2 neither side holds.
        assertTrue(either.evaluate(row("rail", "7.5")));
        assertFalse(either.evaluate(row("rail", "2")));

        // the function forms take any number of arguments
        Predicate all = (Predicate) build(Operator.find(Keywords.AND).build(Arrays.asList(isRoad, wide, literal("true"))), record);
        assertTrue(all.evaluate(row("road", "7.5")));
        assertFalse(all.evaluate(row("road", "2")));
    }

    @Test
    void stringFunctionsWorkOnFieldValues() {
        Record record = roads();
        Term upper = build(Operator.find(Keywords.UPPER).build(Arrays.asList(literal("kind"))), record);
        assertEquals("ROAD", upper.evaluate(row("road", "2")));

        Predicate contains = (Predicate) build(Operator.find(Keywords.CONTAINS).build(Arrays.asList(literal("kind"), literal("oa"))), record);
        assertTrue(contains.evaluate(row("road", "2")));
        assertFalse(contains.evaluate(row("rail", "2")));
        assertNull(contains.evaluate(row(null, "2")));

        IntegerExpression indexOf = (IntegerExpression) build(Operator.find(Keywords.INDEX_OF).build(Arrays.asList(literal("kind"), literal("il"))), record);
        // "il" starts at index 2 in "rail"; with no match in "road" the result is null, not -1.
        assertEquals(Integer.valueOf(2), indexOf.evaluate(row("rail", "2")));
        assertNull(indexOf.evaluate(row("road", "2")));

        // The function form of AND rejects an empty argument list when it builds.
        assertThrows(IllegalArgumentException.class, () -> Operator.find(Keywords.AND).build(Arrays.asList()));
    }

    @Test
    void termConvertersTurnLiteralsAndTermsIntoTheWantedType() {
        Row anyRow = row("road", "2");
        // toPredicate accepts "true" and, at the StringExpr check below, "TRUE"; "yes" becomes
        // false, not null.
        assertEquals(Boolean.TRUE, TermConverter.toPredicate(new StringLiteral("true")).evaluate(anyRow));
        assertFalse(TermConverter.toPredicate(new StringLiteral("yes")).evaluate(anyRow));
        assertEquals(Integer.valueOf(42), TermConverter.toIntegerTerm(new StringLiteral(" 42 ")).evaluate(anyRow));
        assertNull(TermConverter.toIntegerTerm(new StringLiteral("4.2")).evaluate(anyRow));
        assertEquals(Double.valueOf(4.2), TermConverter.toDoubleTerm(new StringLiteral("4.2")).evaluate(anyRow));

        StringExpr text = row -> "TRUE";
        assertEquals(Boolean.TRUE, TermConverter.toPredicate(text).evaluate(anyRow));
        assertEquals(Double.valueOf(1.5), TermConverter.toDoubleTerm((StringExpr) row -> "1.5").evaluate(anyRow));
        assertNull(TermConverter.toIntegerTerm((StringExpr) row -> "x").evaluate(anyRow));
        // A number term converted to text gives "1.5".
        assertEquals("1.5", TermConverter.toStringTerm((NumberExpression) row -> 1.5).evaluate(anyRow));
        // A term returning a Long matches none of the converted kinds, so toPredicate throws.
        assertThrows(IllegalArgumentException.class, () -> TermConverter.toPredicate(row -> 1L));
    }
}
