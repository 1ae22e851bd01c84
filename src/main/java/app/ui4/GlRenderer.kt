/*
 * OpenGL ES 1.x renderer showing a texture that TalteRixCardio renders into. Surface creation sets
 * fixed GL state, generates one texture name, hands it to TalteRixCardio and sets a crop rectangle
 * on it. Surface changes store the view size and a pixel-space projection; each frame draws the
 * texture across that size.
 */
package app.ui4

import android.opengl.GLSurfaceView
import android.opengl.GLU
import com.activetheoryinc.sdk.lib.TalteRixCardio
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import javax.microedition.khronos.opengles.GL10.GL_BLEND
import javax.microedition.khronos.opengles.GL10.GL_COLOR_BUFFER_BIT
import javax.microedition.khronos.opengles.GL10.GL_CULL_FACE
import javax.microedition.khronos.opengles.GL10.GL_DEPTH_BUFFER_BIT
import javax.microedition.khronos.opengles.GL10.GL_DEPTH_TEST
import javax.microedition.khronos.opengles.GL10.GL_DITHER
import javax.microedition.khronos.opengles.GL10.GL_FASTEST
import javax.microedition.khronos.opengles.GL10.GL_ONE
import javax.microedition.khronos.opengles.GL10.GL_ONE_MINUS_SRC_ALPHA
import javax.microedition.khronos.opengles.GL10.GL_PERSPECTIVE_CORRECTION_HINT
import javax.microedition.khronos.opengles.GL10.GL_PROJECTION
import javax.microedition.khronos.opengles.GL10.GL_SMOOTH
import javax.microedition.khronos.opengles.GL10.GL_TEXTURE_2D
import javax.microedition.khronos.opengles.GL11
import javax.microedition.khronos.opengles.GL11Ext
import javax.microedition.khronos.opengles.GL11Ext.GL_TEXTURE_CROP_RECT_OES

class GlRenderer : GLSurfaceView.Renderer {
    /**
     * Crop rectangle for GL_TEXTURE_CROP_RECT_OES as x, y, width and height in texels.
     */
    val texParams = IntArray(4)
    val textureIds = IntArray(1)

    /**
     * Stay 0 until onSurfaceChanged runs.
     */
    var viewWidth = 0
    var viewHeight = 0

    /**
     * Each frame clears, lets TalteRixCardio render into its texture, then draws that texture
     * stretched over the whole view.
     */
    override fun onDrawFrame(gl: GL10) {
        // Depth is cleared too because depth testing is enabled at surface creation.
        gl.glClear(GL_COLOR_BUFFER_BIT or GL_DEPTH_BUFFER_BIT)

        TalteRixCardio.BGRenderToTexture()

        (gl as GL11Ext).glDrawTexfOES(0f, 0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height

        gl.glViewport(0, 0, width, height)

        gl.glMatrixMode(GL_PROJECTION)
        gl.glLoadIdentity()

        // Origin at bottom-left, one unit per pixel.
        GLU.gluOrtho2D(gl, 0f, width.toFloat(), 0f, height.toFloat())
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        gl.glDisable(GL_DITHER)
        gl.glHint(GL_PERSPECTIVE_CORRECTION_HINT, GL_FASTEST)

        gl.glEnable(GL_TEXTURE_2D)

        gl.glClearColor(0f, 0f, 0f, 0f)
        gl.glClear(GL_COLOR_BUFFER_BIT)

        gl.glEnable(GL_BLEND)
        // Premultiplied-alpha blending: source added unchanged, destination scaled by one minus
        // source alpha.
        gl.glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)

        gl.glEnable(GL_CULL_FACE)
        gl.glShadeModel(GL_SMOOTH)
        gl.glEnable(GL_DEPTH_TEST)

        // The texture name must exist before it is handed to TalteRixCardio.
        gl.glGenTextures(1, textureIds, 0)

        TalteRixCardio.BGStartFeedbackRender(textureIds[0])

        // Starting at row 120 with height -120 takes a 160x120 region read from the top row down,
        // flipping the image vertically.
        texParams[0] = 0
        texParams[1] = 120
        texParams[2] = 160
        texParams[3] = -120

        (gl as GL11).glTexParameteriv(GL_TEXTURE_2D, GL_TEXTURE_CROP_RECT_OES,
            texParams, 0)

        (gl as GL11Ext).glDrawTexfOES(0f, 0f, 0f, 160f, 120f)
    }
}
