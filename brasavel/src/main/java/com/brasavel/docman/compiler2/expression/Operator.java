/*
 * Evaluates a binary arithmetic or equality expression over integer and double values. Both
 * operand expressions are evaluated first, then the operator character picks a case that tests the
 * four pairings of IntType and DoubleType. Two integers give an integer, and a double on either
 * side moves the calculation to doubles. An operand pair that fits no pairing falls through every
 * later case without a match and ends with null, as does an unknown operator.
 */
package com.brasavel.docman.compiler2.expression;

import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Value;
import com.brasavel.docman.compiler2.type.DoubleType;
import com.brasavel.docman.compiler2.type.IntType;

public class Operator implements Expression {
    private Expression left;
    private Expression right;
    /**
     * Expected to be one of =, /, *, - or +; any other character makes evaluate return null.
     */
    private char op;

    public Operator(Expression left, char op, Expression right) {
        this.left = left;
        this.right = right;
        this.op = op;
    }

    @Override
    public Value evaluate() {
        // Unwrap the left & right expressions
        Value lval = left.evaluate();
        // Both sides are evaluated before the operator is examined, so their evaluation happens
        // even when the final result is null.
        Value rval = right.evaluate();
        switch (op) {
            case '=':
                if (lval instanceof IntType && rval instanceof IntType) {
                    // Equality yields an integer flag, 1 when equal and 0 otherwise, rather than a
                    // separate boolean value.
                    return new IntType(lval.toInt() == rval.toInt() ? 1 : 0);
                }
                if (lval instanceof IntType && rval instanceof DoubleType) {
                    // The integer side is compared through its double value, so 2 = 2.0 gives 1.
                    return new IntType(lval.toDouble() == rval.toDouble() ? 1 : 0);
                }
                if (lval instanceof DoubleType && rval instanceof IntType) {
                    return new IntType(lval.toDouble() == rval.toDouble() ? 1 : 0);
                }
                if (lval instanceof DoubleType && rval instanceof DoubleType) {
                    return new IntType(lval.toDouble() == rval.toDouble() ? 1 : 0);
                }
            // explicit fall through
            case '/':
                if (lval instanceof IntType && rval instanceof IntType) {
                    // toInt yields an integer, so the quotient truncates toward zero: 7 / 2 gives
                    // 3, and a zero divisor throws ArithmeticException.
                    return new IntType(lval.toInt() / rval.toInt());
                }
                if (lval instanceof IntType && rval instanceof DoubleType) {
                    // With a double on either side the quotient is computed on double values and
                    // keeps its fraction, so 7 / 2.0 gives 3.5.
                    return new DoubleType(lval.toDouble() / rval.toDouble());
                }
                if (lval instanceof DoubleType && rval instanceof IntType) {
                    return new DoubleType(lval.toDouble() / rval.toDouble());
                }
                if (lval instanceof DoubleType && rval instanceof DoubleType) {
                    return new DoubleType(lval.toDouble() / rval.toDouble());
                }
            // explicit fall through
            case '*':
                if (lval instanceof IntType && rval instanceof IntType) {
                    return new IntType(lval.toInt() * rval.toInt());
                }
                if (lval instanceof IntType && rval instanceof DoubleType) {
                    return new DoubleType(lval.toDouble() * rval.toDouble());
                }
                if (lval instanceof DoubleType && rval instanceof IntType) {
                    return new DoubleType(lval.toDouble() * rval.toDouble());
                }
                if (lval instanceof DoubleType && rval instanceof DoubleType) {
                    return new DoubleType(lval.toDouble() * rval.toDouble());
                }
            // explicit fall through
            case '-':
                if (lval instanceof IntType && rval instanceof IntType) {
                    return new IntType(lval.toInt() - rval.toInt());
                }
                if (lval instanceof IntType && rval instanceof DoubleType) {
                    return new DoubleType(lval.toDouble() - rval.toDouble());
                }
                if (lval instanceof DoubleType && rval instanceof IntType) {
                    return new DoubleType(lval.toDouble() - rval.toDouble());
                }
                if (lval instanceof DoubleType && rval instanceof DoubleType) {
                    return new DoubleType(lval.toDouble() - rval.toDouble());
                }
            // explicit fall through
            case '+':
                // The plus case is last, so anything that falls through from earlier cases is
                // retested here with the same four pairings.
                if (lval instanceof IntType && rval instanceof IntType) {
                    return new IntType(lval.toInt() + rval.toInt());
                }
                if (lval instanceof IntType && rval instanceof DoubleType) {
                    return new DoubleType(lval.toDouble() + rval.toDouble());
                }
                if (lval instanceof DoubleType && rval instanceof IntType) {
                    return new DoubleType(lval.toDouble() + rval.toDouble());
                }
                if (lval instanceof DoubleType && rval instanceof DoubleType) {
                    return new DoubleType(lval.toDouble() + rval.toDouble());
                }
                // This is reached only when the operands are not an integer/double pairing,
                // because every matching pairing has already returned.
                break;
            default:
                return null;
        }
        // Reached through the break above, so unsupported operand types give null rather than an
        // exception.
        return null;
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
