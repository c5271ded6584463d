// Stand-in for Minecraft's ITextComponent (host program, not rebuilt): plain text with siblings
// and the command of a click; other styling is read past.
package net.minecraft.util.text;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

public interface ITextComponent {

    class Serializer {

        /** Parses JSON text: a string, an array (the first element, the rest its siblings) or an object with text and extra. */
        public static ITextComponent func_150699_a(String json) {
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(false);
            try {
                return parse(new Gson().getAdapter(JsonElement.class).read(reader));
            } catch (IOException e) {
                throw new JsonParseException(e);
            }
        }

        private static TextComponentString parse(JsonElement element) {
            if (element.isJsonPrimitive()) return new TextComponentString(element.getAsString());
            if (element.isJsonArray()) {
                TextComponentString first = null;
                for (JsonElement part : element.getAsJsonArray()) {
                    if (first == null) first = parse(part);
                    else first.siblings.add(parse(part));
                }
                if (first == null) throw new JsonParseException("Unexpected empty array of components");
                return first;
            }
            JsonObject object = element.getAsJsonObject();
            if (!object.has("text")) throw new JsonParseException("Don't know how to turn " + element + " into a Component");
            TextComponentString component = new TextComponentString(object.get("text").getAsString());
            if (object.has("clickEvent")) component.click = object.getAsJsonObject("clickEvent").get("value").getAsString();
            if (object.has("extra")) {
                for (JsonElement part : object.getAsJsonArray("extra")) component.siblings.add(parse(part));
            }
            return component;
        }
    }
}
