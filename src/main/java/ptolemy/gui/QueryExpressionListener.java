package ptolemy.gui;

/** Inserts text into a Query's expression entry at the last known caret position. */
public interface QueryExpressionListener {
    /** Insert text as it is, e.g. a column id "$3" or a term "($1 > 10)". */
    void changed(String text);

    /** Insert an operator, or a function name with its parentheses. */
    void changed(String text, boolean isOperator);

    void setCaretPosition(int position);
}
