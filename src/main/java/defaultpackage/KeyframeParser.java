package defaultpackage;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyframeParser {


	public static <T> List<Keyframe<T>> parseKeyframes(
			JsonReader reader, LottieLogger logger, float scale, ValueParser<T> valueParser)
			throws IOException {
		List<Keyframe<T>> keyframes = new ArrayList<>();

		// A string here is an expression; the empty list is returned before linking runs.
		if (reader.peek() == JsonToken.STRING) {
			logger.addWarning("Lottie doesn't support expressions.");
			return keyframes;
		}

		reader.beginObject();
		while (reader.hasNext()) {
			switch (reader.nextName()) {
				case "k":
					if (reader.peek() == JsonToken.BEGIN_ARRAY) {
						reader.beginArray();
						// An array that opens with a number is one static value, not a list of
						// keyframes.
						if (reader.peek() == JsonToken.NUMBER) {
							// For properties in which the static value is an array of numbers.
							keyframes.add(KeyframeFactory.parse(reader, logger, scale, valueParser, false));
						} else {
							while (reader.hasNext()) {
								keyframes.add(KeyframeFactory.parse(reader, logger, scale, valueParser, true));
							}
						}
						reader.endArray();
					} else {
						keyframes.add(KeyframeFactory.parse(reader, logger, scale, valueParser, false));
					}
					break;
				default:
					reader.skipValue();
			}
		}
		reader.endObject();

		linkKeyframes(keyframes);
		return keyframes;
	}

	/**
	 * Sets {@link Keyframe#endFrame} for each item in the list. This assumes that parsed keyframes
	 * do not already have end frames set.
	 */
	public static void linkKeyframes(List<? extends Keyframe<?>> keyframes) {
		// With no keyframes (no "k" member, or an empty array) there is nothing to link.
		int size = keyframes.size();
		if (size == 0) {
			return;
		}
		for (int i = 0; i < size - 1; i++) {
			Keyframe<?> keyframe = keyframes.get(i);
			Keyframe<?> nextKeyframe = keyframes.get(i + 1);
			// Start frames 0, 30 and 60 give end frames 30 and 60; the last keyframe keeps its
			// own.
			keyframe.endFrame = nextKeyframe.startFrame;
		}

		Keyframe<?> lastKeyframe = keyframes.get(size - 1);
		if (lastKeyframe.startValue == null) {
			// The only purpose the last keyframe has is to provide the end frame of the previous
			// keyframe. If it doesn't have a startValue, then it is useless.
			keyframes.remove(lastKeyframe);
		}
	}

}
