// Stand-in for Minecraft's MutableText (text.MutableText): a plain stand-in, not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jetbrains.annotations.Nullable;
import standin.Language;

public class class_5250 implements class_2561 {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s");
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;

    class_5250(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    @Nullable
    public String key() {
        return key;
    }

    public Object[] args() {
        return args;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : format(Language.translate(key)));
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private String format(String pattern) {
        Matcher matcher = ARGUMENT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            // Only %s and %n$s are replaced here, so a %% stays as two percent signs, whereas the
            // game's translatable text renders it as one.
            matcher.appendReplacement(out, Matcher.quoteReplacement(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
