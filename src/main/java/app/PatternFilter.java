package app;

import java.util.regex.Pattern;

/**
 * Filters text with a LIKE-style pattern: '%' stands for any run of characters (also none), '_'
 * for exactly one character, and every other character stands for itself (case-sensitive).
 */
public class PatternFilter {
    private final Pattern regex;

    public PatternFilter(String pattern) {
        StringBuilder sb = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%' || c == '_') {
                if (literal.length() > 0) {
                    sb.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                sb.append(c == '%' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            sb.append(Pattern.quote(literal.toString()));
        }
        // DOTALL lets the wildcards cover line breaks and NUL padding read from a tag.
        this.regex = Pattern.compile(sb.toString(), Pattern.DOTALL);
    }

    /**
     * Returns the text unchanged when the whole text matches the pattern, otherwise an empty string.
     */
    public String filter(String text) {
        return regex.matcher(text).matches() ? text : "";
    }
}
