package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public class ShadowRenderer {

  /**
   * Static and shared by all instances; every draw call rewrites them before building its
   * gradient.
   */
  private static final int[] radialColors = new int[4];
  private static final float[] radialStops = {0f, 0f, .5f, 1f};

  private static final int[] linearColors = new int[3];
  private static final float[] linearStops = {0f, .5f, 1f};

  private final Paint clearPaint;
  private final Paint cornerPaint;
  private final Paint edgePaint;
  private final Paint fillPaint = new Paint();

  private final Path path = new Path();

  private int shadowStartColor;
  private int shadowMiddleColor;
  private int shadowEndColor;

  public ShadowRenderer() {
    this(Color.BLACK);
  }

  public ShadowRenderer(int color) {
    // fillPaint is created at declaration, so it already exists when this runs.
    setBaseColor(color);

    this.clearPaint = new Paint();
    this.clearPaint.setColor(Color.TRANSPARENT);

    // Setup the corner paint
    this.cornerPaint = new Paint(Paint.DITHER_FLAG);
    this.cornerPaint.setStyle(Paint.Style.FILL);

    // Setup the edge paint, copy the corner paint to inherit filtering properties
    this.edgePaint = new Paint(cornerPaint);
  }

  public void drawCorner(Canvas canvas,
                         Matrix matrix,
                         RectF bounds,
                         int radius,
                         float startAngle,
                         float sweepAngle) {
    final boolean sweepIsNegative = sweepAngle < 0;
    // A negative sweep reverses the colors and skips both the clip path and the bounds growth.
    if (sweepIsNegative) {
      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = shadowEndColor;
      radialColors[2] = shadowMiddleColor;
      radialColors[3] = shadowStartColor;
    } else {
      // Reset the path
      path.rewind();
      // Move to the corner apex
      path.moveTo(bounds.centerX(), bounds.centerY());
      path.arcTo(bounds, startAngle, sweepAngle);
      path.close();
      // Grow the bounds by the shadow radius
      bounds.inset(-radius, -radius);
      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = shadowStartColor;
      radialColors[2] = shadowMiddleColor;
      radialColors[3] = shadowEndColor;
    }

    float gradientRadius = bounds.width() / 2f;
    // RadialGradient rejects a radius that is not positive, so empty bounds draw nothing.
    if (gradientRadius <= 0f) {
      return;
    }

    // Example: radius 10 and grown width 40 give gradientRadius 20, edgeFraction 0.5 and stops
    // {0, 0.5, 0.75, 1}.
    float edgeFraction = 1f - radius / gradientRadius;
    // Set the stops with the edge fraction
    radialStops[1] = edgeFraction;
    radialStops[2] = (1f - edgeFraction) / 2 + edgeFraction;

    RadialGradient radialGradient =
        new RadialGradient(
            bounds.centerX(),
            bounds.centerY(),
            gradientRadius,
            radialColors,
            radialStops,
            Shader.TileMode.CLAMP);

    cornerPaint.setShader(radialGradient);

    // Save the current canvas, set the new matrix and restore
    canvas.save();
    canvas.concat(matrix);

    // Compute the scale for the bounds of the corner
    float heightScale = bounds.height() / bounds.width();
    canvas.scale(1f, heightScale);

    if (!sweepIsNegative) {
      // Clip out the corner area so the shadow is not drawn inside it
      canvas.clipPath(path, Region.Op.DIFFERENCE);
      // Draw the path on the canvas
      canvas.drawPath(path, clearPaint);
    }

    canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);

    // Restore the previous canvas state (unScale + unConcat)
    canvas.restore();
  }

  public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int radius) {
    // Extend the top of the bounds by the shadow radius
    bounds.bottom += radius;
    bounds.offset(0, -radius);

    // The gradient runs from the end color at the top to the start color at the bottom.
    linearColors[0] = shadowEndColor;
    linearColors[1] = shadowMiddleColor;
    linearColors[2] = shadowStartColor;

    LinearGradient linearGradient =
        new LinearGradient(
            bounds.left,
            bounds.top,
            bounds.left,
            bounds.bottom,
            linearColors,
            linearStops,
            Shader.TileMode.CLAMP);

    edgePaint.setShader(linearGradient);

    // Save the current canvas, set the new matrix and restore
    canvas.save();
    canvas.concat(matrix);

    canvas.drawRect(bounds, edgePaint);

    // Restore the previous canvas state (unScale + unConcat)
    canvas.restore();
  }

  public Paint getFillPaint() {
    return fillPaint;
  }

  public void setBaseColor(int color) {
    this.shadowStartColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 68);
    this.shadowMiddleColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 20);
    this.shadowEndColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0);
    this.fillPaint.setColor(shadowStartColor);
  }
}
