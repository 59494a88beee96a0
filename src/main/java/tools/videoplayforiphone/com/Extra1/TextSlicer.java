/*
 * Returns the text between the last startChar and the last endChar; "a(b)c(de)" with '(' and ')'
 * gives "de".
 */
package tools.videoplayforiphone.com.Extra1;

public class TextSlicer {
    private String source;
    private char startChar;
    private char endChar;

    public TextSlicer(String source, char startChar, char endChar) {
        this.source = source;
        this.startChar = startChar;
        this.endChar = endChar;
    }

    public String extractBetween() {
        // A missing endChar, or one before startChar, throws StringIndexOutOfBoundsException.
        return this.source.substring(this.source.lastIndexOf(this.startChar) + 1, this.source.lastIndexOf(this.endChar));
    }
}
