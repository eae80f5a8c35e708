/*
 * Joins the variable names of two sub-expressions into a ScopeDto and, for the SCOPE tag, returns
 * that DTO's string form as a string value.
 */
package com.brasavel.docman.compiler2.expression;

import com.brasavel.docman.compiler2.TokenTag;
import com.brasavel.docman.compiler2.dto.ScopeDto;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Value;
import com.brasavel.docman.compiler2.type.StringType;

public class Scope implements Expression {
    private Expression left;
    private Expression right;
    private TokenTag tag;
    /**
     * Null until execute runs or a DTO is set directly, and getScopeDto returns it as it stands.
     */
    private ScopeDto scopeDto = null;

    public Scope(Expression leftExpr, Expression rightExpr, TokenTag tag) {
        this.left = leftExpr;
        this.right = rightExpr;
        this.tag = tag;
    }

    /**
     * Both sub-expressions must supply a variable name; the left name goes into the DTO first and
     * the right name second.
     */
    public void execute() {
        String scopeLeftStr = left.getVariableName().toString();
        String scopeRightStr = right.getVariableName().toString();
        scopeDto = new ScopeDto(scopeLeftStr, scopeRightStr);
    }

    public ScopeDto getScopeDto() {
        return scopeDto;
    }

    public void setScopeDto(ScopeDto scopeDto) {
        this.scopeDto = scopeDto;
    }

    @Override
    public Value evaluate() {
        switch (tag) {
            case SCOPE:
                // execute runs on every evaluation, so any DTO stored earlier through setScopeDto
                // is replaced here.
                execute();
                return new StringType(scopeDto.toString());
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
