package generator;

import android.graphics.Canvas;

import java.util.List;
import java.util.Random;

/** Draws with one generator picked at random from the list. */
public class CompositeGenerator implements Generator {
    private final List<Generator> generators;

    public CompositeGenerator(List<Generator> generators) {
        this.generators = generators;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Random random) {
        if (generators == null || generators.isEmpty()) {
            return;
        }
        generators.get(random.nextInt(generators.size())).draw(canvas, width, height, random);
    }
}
