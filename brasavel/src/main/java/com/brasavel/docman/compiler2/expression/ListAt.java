/*
 * Returns, as a string value, the element of a named list variable at a zero-based index. The
 * index comes either from an integer literal on the right or from another variable's stored value.
 * evaluate repeats the lookup on every call, and only for the LISTAT tag.
 */
package com.brasavel.docman.compiler2.expression;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.TokenTag;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Value;
import com.brasavel.docman.compiler2.type.IntType;
import com.brasavel.docman.compiler2.type.ListType;
import com.brasavel.docman.compiler2.type.StringType;

import java.util.List;

public class ListAt implements Expression {
    private Expression left = null;
    private Expression right = null;
    private TokenTag tag = null;
    private Parser parser = null;
    private String result = null;

    public ListAt(Parser parser, Expression leftExpr, Expression rightExpr, TokenTag tag) {
        this.left = leftExpr;
        this.right = rightExpr;
        this.tag = tag;
        this.parser = parser;
    }

    public void execute() {
        String varLeftStr = left.getVariableName().toString();
        // Names are lowercased before lookup into the parser's variable table, and the stored
        // value must be a ListType or the cast fails.
        ListType leftListVar = (ListType) parser.getVariables().get(varLeftStr.toLowerCase());
        List<String> leftList = leftListVar.toStringList();

        if (right instanceof IntType) {
            Integer listPosition = ((IntType) right).toInt();
            // The index is zero-based: for the list a, b, c and index 1 the result is b, and an
            // index outside the list makes get throw IndexOutOfBoundsException.
            result = leftList.get(listPosition);
        } else {
            String varRightStr = right.getVariableName().toString();
            // The variable's value is read through its string form, so anything that is not a
            // plain integer makes parseInt throw NumberFormatException.
            Integer listPosition = Integer.parseInt(parser.getVariables().get(varRightStr.toLowerCase()).toString());
            result = leftList.get(listPosition);
        }
    }

    @Override
    public Value evaluate() {
        switch (tag) {
            case LISTAT:
                execute();
                return new StringType(result);
            // Any other tag yields null and leaves result untouched.
            default:
                return null;
        }
    }

    @Override
    public String getVariableName() {
        return null;
    }

    @Override
    public Value getVariableValue() {
        return null;
    }

    @Override
    public void setVariableValue(Value value) {
    }
}
