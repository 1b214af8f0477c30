/* Plain stand-in for the game (not Minecraft): a chat text that can be styled and extended. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /** What the component says, before siblings. */
    public sealed interface Contents permits Literal, Translatable {
        String text();
    }

    public record Literal(String text) implements Contents {}

    /** %s, %d, %n$s / %n$d, and %% for a percent sign. */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    public record Translatable(String key, Object[] args) implements Contents {
        /** The language entry (or the key itself) with %s, %d and %1$s filled from the arguments in order. */
        @Override
        public String text() {
            Matcher m = ARG.matcher(Language.getInstance().getOrDefault(key));
            StringBuilder out = new StringBuilder();
            int next = 0;
            while (m.find()) {
                String with;
                if (m.group(2).equals("%")) {
                    with = "%";
                } else {
                    int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    // An argument index past the end gives an empty string here. The game's
                    // translatable text shows the whole entry unformatted in that case, and also
                    // for %d, which it does not accept.
                    with = index < args.length ? render(args[index]) : "";
                }
                m.appendReplacement(out, Matcher.quoteReplacement(with));
            }
            m.appendTail(out);
            return out.toString();
        }

        private static String render(Object arg) {
            return arg instanceof Component c ? c.getString() : String.valueOf(arg);
        }
    }

    private final Contents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Contents contents) {
        this.contents = contents;
    }

    public Contents getContents() { return contents; }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style = style.applyFormats(formats);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(contents.text());
        for (Component s : siblings) out.append(s.getString());
        return out.toString();
    }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override
    public MutableComponent copy() {
        MutableComponent out = new MutableComponent(contents);
        out.style = style;
        out.siblings.addAll(siblings);
        return out;
    }

    /**
     * Prints the plain text, whereas the game's component prints its contents, style and siblings
     * as a debug structure.
     */
    @Override public String toString() { return getString(); }
}
