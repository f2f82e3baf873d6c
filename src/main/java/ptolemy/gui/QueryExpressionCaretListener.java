package ptolemy.gui;

/** Told where the caret of a Query's expression entry has moved. */
public interface QueryExpressionCaretListener {
    void changed(String name, int caretPosition);
}
