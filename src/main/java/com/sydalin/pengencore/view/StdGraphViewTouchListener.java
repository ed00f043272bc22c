/*
 * Handles touches on the graph view, keeping state between events in the view's lastTouch and
 * lastMove fields. A press activates the view, clears selections and stores the start point. Each
 * move extends or shifts the selection depending on selectMode, recenters the view by half the
 * finger travel and reports the new center and zoom to the scroll listener. Every event then goes
 * to the gesture listener, then to the gesture detector if still unconsumed. A release re-enables
 * drawing, records undo and may redraw.
 */
package com.sydalin.pengencore.view;

import android.view.MotionEvent;
import android.view.View;

import com.sydalin.pengencore.core.Point2d;
import com.sydalin.pengencore.view.impl.ContextHelper;
import com.rallavio.lib.log.LOG;

final class StdGraphViewTouchListener implements View.OnTouchListener {

    final StdGraphView graphView;

    StdGraphViewTouchListener(final StdGraphView graphView) {
        this.graphView = graphView;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Without a core view the event is left unhandled and no state changes.
        if (this.graphView.mCoreView == null) {
            return false;
        }

        // Drawing is switched off for every event; only ACTION_UP turns it back on, and only
        // outside mode 'P'.
        this.graphView.mGestureListener.setDrawEnable(false);


        final int actionMasked = event.getActionMasked();

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            this.graphView.activateView();
            if (graphView.selectMode != 'P') graphView.mGestureListener.setDrawEnable(false);
            if (graphView.selectMode == 'M') {
                // Seeding lastMove here makes the first ACTION_MOVE in mode 'M' measure its delta
                // from the press point.
                graphView.lastMoveX = event.getX();
                graphView.lastMoveY = event.getY();
            }
            // The view is regenerated only when clearing actually removed a selection.
            if (graphView.clearAllSelections(false))
                graphView.mViewAdapter.regenAll(false);
            // Seeds lastTouch so the first move's recentering delta is measured from the press.
            graphView.lastTouchX = event.getX();
            graphView.lastTouchY = event.getY();
        }


        if (actionMasked == MotionEvent.ACTION_MOVE) {

            if (graphView.selectMode == 'S' || graphView.selectMode == 'E') {

                if (graphView.addSelection(event.getX(), event.getY()))
                    graphView.mViewAdapter.regenAll(false);
            }
            if (graphView.selectMode == 'M') {

                // The delta is taken from the previous move event, and lastMove is updated
                // afterwards, so each step shifts the selection only by the new travel.
                if (graphView.moveSelection(
                        event.getX() - graphView.lastMoveX,
                        event.getY() - graphView.lastMoveY))
                    graphView.mViewAdapter.regenAll(false);

                graphView.lastMoveX = event.getX();
                graphView.lastMoveY = event.getY();
            }

            Point2d coord = new Point2d();

            float centerx = 0, centery = 0;

            Point2d center = graphView.mViewAdapter.cmdView().xform().getCenterW();

            // Example: center (100,200), last touch (50,80), event (40,90) gives deltay -10 and
            // deltax 10, so the new center is (105,205).
            float deltay = graphView.lastTouchY - event.getY();
            float deltax = graphView.lastTouchX - event.getX();

            // While lastTouchY is 0 the coordinates stay (0,0) and zoomTo receives the origin.
            if (graphView.lastTouchY != 0) {
                centery = center.getY() - deltay / 2;
                centerx = center.getX() + deltax / 2;
            }

            coord.set(centerx, centery);

            graphView.zoomTo(coord);
            graphView.regenAll();

            graphView.lastTouchY = event.getY();
            graphView.lastTouchX = event.getX();

            if (graphView.scrollListener != null) {
                graphView.scrollListener.onScroll(centerx, centery);
                graphView.scrollListener.onViewscaler(graphView.getZoomScale());
            }

            LOG.d("StdGraphView", "GetZoomScale: " + graphView.getZoomScale());
        }

        // pass the event to gesture handling with a fixed pen force
        boolean consumed = false;
        if (!graphView.locked && graphView.mGestureEnable) {

            graphView.mCoreView.setPenForce(512);
            consumed |= graphView.mGestureListener
                    .onTouch(v, event);
            // The detector only sees events the gesture listener left unconsumed.
            if (!consumed)
                consumed |= graphView.mGestureDetector
                        .onTouchEvent(event);
        }

        // test for all pointers up
        if (actionMasked == MotionEvent.ACTION_UP) {
            if (graphView.selectMode != 'P') graphView.mGestureListener.setDrawEnable(true);

            if (graphView.selectMode == 'E') graphView.clearAllSelections(true);

            if (graphView.selectMode != 'P' && graphView.selectMode != 'S')
                graphView.recordingForUndo(true);

            graphView.recordingForUndo(true);
            LOG.d("StdGraphView", "debug::getCommand() " + ContextHelper.getCommand(graphView.mCreator));
            // The current command is read from the creator and the view is redrawn only for
            // "select" or "erase".
            if (ContextHelper.getCommand(graphView.mCreator).equals("select") ||
                    ContextHelper.getCommand(graphView.mCreator).equals("erase"))
                graphView.regenAll();
        }

        // Stays false when the view is locked or gestures are disabled.
        return consumed;
    }
}
