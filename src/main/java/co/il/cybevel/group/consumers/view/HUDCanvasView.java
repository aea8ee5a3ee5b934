/*
 * Custom View that keeps an ordered list of shapes with their paints. On each draw it resizes
 * every shape to the view's size minus padding and paints them in insertion order, so later shapes
 * cover earlier ones. Callers add shapes through addShape or addBorderedShape and keep the
 * returned HUDShape to remove it later. Changing the list does not invalidate the view, so changes
 * show at the next redraw.
 */
package co.il.cybevel.group.consumers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Minimal implementation of a canvas for drawing shapes.
 */
public class HUDCanvasView extends View {

    private ArrayList<HUDShape> shapes = new ArrayList<>();

    public HUDCanvasView(Context context) {
        super(context);
    }

    public HUDCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUDCanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HUDShape addShape(Shape shape, Paint paint){
        HUDShape hudShape = new HUDShape(shape, paint);
        shapes.add(hudShape);
        return hudShape;
    }

    /**
     * The border paint's style is changed to STROKE in place, which also affects any other holder
     * of that same Paint object.
     */
    public HUDShape addBorderedShape(Shape shape, Paint insidePaint, Paint borderPaint){
        HUDShape hudShape = new HUDShape(shape, insidePaint, borderPaint);
        shapes.add(hudShape);
        return hudShape;
    }

    public void clearShapes(){
        shapes.clear();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public void removeShapeAt(int index){
        shapes.remove(index);
    }

    /**
     * HUDShape does not override equals, so this removes by identity the instance returned from an
     * add method.
     */
    public void removeShape(HUDShape shape){
        shapes.remove(shape);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Padding only shrinks the size passed to each shape. For example, a 300 by 200 view with
        // 10 padding on every side resizes shapes to 280 by 180.
        int xpad=(getPaddingLeft()+getPaddingRight());
        int ypad=(getPaddingTop()+getPaddingBottom());
        int ww=getWidth()-xpad;
        int hh=getHeight()-ypad;

        for (HUDShape hudShape: shapes){
            hudShape.getShape().resize(ww,hh);
            hudShape.draw(canvas);
        }
    }

    public class HUDShape {
        private final Shape shape;
        private final Paint paint;
        private final Paint border;

        /**
         * HUDShape which draws only a filled shape.
         *
         * @param shape to draw.
         * @param paint to use in draw.
         */
        public HUDShape(Shape shape, Paint paint) {
            this.shape = shape;
            this.paint = paint;
            this.border = null;
        }

        /**
         * HUDShape which draws a bordered shape.
         * @param shape to draw.
         * @param insidePaint for drawing the inside of the shape.
         * @param borderPaint for drawing the border around the shape.
         */
        public HUDShape(Shape shape, Paint insidePaint, Paint borderPaint) {
            this.shape = shape;
            this.paint = insidePaint;
            this.border = borderPaint;
            this.border.setStyle(Paint.Style.STROKE);
        }

        /**
         * Draws the fill first, then the stroked border on top when one was given.
         */
        public void draw(Canvas canvas) {
            shape.draw(canvas, paint);
            if (this.border != null)
                shape.draw(canvas, border);
        }

        public Shape getShape() {
            return shape;
        }
    }
}
