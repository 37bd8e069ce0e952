/*
 * Keeps a unit quad in direct buffers and builds its program lazily. drawTexture calls prepare,
 * binds the given texture to unit 0 for "s_texture", lets subclasses set their own uniforms in
 * onPreDraw, then draws two indexed triangles. Texture coordinates are recomputed on the CPU
 * whenever the orientation or flips change, not in the shader. prepare and destroy call
 * overridable methods, so subclasses tie their texture creation and cleanup to program rebuilds.
 * Every GL call needs a context current on the calling thread.
 */
package com.path.glfilters;

import android.opengl.GLES20;

import com.path.base.util.camera.gl.GLEnv;
import com.path.common.util.Ln;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One GL program drawing a texture over the whole viewport as a quad. Subclasses give the fragment
 * shader, which samples "s_texture" at "v_texCoord"; the texture coordinates follow the
 * orientation and flips. prepare builds the program on the GL thread, destroy deletes it.
 */
public abstract class BaseGLFilter {
    protected static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "    gl_Position = a_position;\n"
            + "    v_texCoord = a_texCoord;\n"
            + "}\n";

    // corners top-left, bottom-left, bottom-right, top-right; the texture coordinates pair by index
    private static final float[] VERTICES = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    /**
     * Texture (0,0) is the bottom-left of the image, so at orientation 0 each vertex samples its
     * own corner.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f};
    private static final short[] INDICES = {0, 1, 2, 0, 2, 3};

    protected int programHandle;
    protected int imageWidth;
    protected int imageHeight;
    protected float aspectRatio = 1;
    protected int inputTextureId;

    private int orientation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;

    /**
     * Direct buffers in native order, because glVertexAttribPointer and glDrawElements read them
     * from native memory. The vertices and indices are written once, here.
     */
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES.length).put(VERTICES);
    /**
     * Protected so that subclasses can rewrite the coordinates after updateTexCoords, as
     * DefaultRenderFilter does for cropping.
     */
    protected final FloatBuffer texCoordBuffer = floatBuffer(TEX_COORDS.length);
    private final ShortBuffer indexBuffer = ByteBuffer.allocateDirect(INDICES.length * 2)
            .order(ByteOrder.nativeOrder()).asShortBuffer().put(INDICES);

    protected BaseGLFilter() {
        // Calls the overridable updateTexCoords from the constructor, before subclass fields are
        // assigned, so overrides must cope with their own fields still unset.
        updateTexCoords();
    }

    protected static FloatBuffer floatBuffer(int size) {
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void setWidth(int width) {
        imageWidth = width;
    }

    public void setHeight(int height) {
        imageHeight = height;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setInputTextureId(int textureId) {
        inputTextureId = textureId;
    }

    /** orientation is 0, 90, 180 or 270 degrees; the flips apply after the rotation. */
    public void setOrientation(int orientation, boolean flipHorizontal, boolean flipVertical) {
        this.orientation = orientation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        updateTexCoords();
    }

    /** Turns the corners by one vertex per 90 degrees, then mirrors them. */
    protected void updateTexCoords() {
        float[] coords = new float[TEX_COORDS.length];
        // Normalizes the angle to 0..3 quarter turns, negative angles included: 90 gives 1, -90
        // gives 3 and 450 gives 1. Angles that are not multiples of 90 are truncated toward zero.
        int shift = ((orientation / 90) % 4 + 4) % 4;
        for (int i = 0; i < 4; i++) {
            // Vertex i takes the coordinates of corner i+shift. At 90 degrees the top-left vertex
            // gets (0,0), the coordinates of the bottom-left corner.
            int from = (i + shift) % 4;
            coords[2 * i] = TEX_COORDS[2 * from];
            coords[2 * i + 1] = TEX_COORDS[2 * from + 1];
        }
        for (int i = 0; i < 4; i++) {
            // Mirroring happens after rotation, so at 90 degrees with a horizontal flip the
            // top-left vertex gets (1,0).
            if (flipHorizontal) {
                coords[2 * i] = 1f - coords[2 * i];
            }
            if (flipVertical) {
                coords[2 * i + 1] = 1f - coords[2 * i + 1];
            }
        }
        // After the put the position is left at 8; drawTexture rewinds the buffer before use.
        texCoordBuffer.position(0);
        texCoordBuffer.put(coords);
    }

    protected abstract String getFragmentShader();

    protected String getVertexShader() {
        return VERTEX_SHADER;
    }

    protected int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /** Runs once the program is linked, to look up further uniforms. */
    protected void onProgramCreated() {
    }

    /** Runs with the program in use and the input on unit 0, to set further uniforms. */
    protected void onPreDraw() {
    }

    /** Builds the program if there is none yet, or again when rebuild is set. */
    public void prepare(boolean rebuild) {
        // A handle of zero means there is no program. destroy resets the handle to zero, so the
        // next draw rebuilds.
        if (programHandle != 0 && !rebuild) {
            return;
        }
        // destroy is overridable, so a rebuild also frees whatever a subclass made in
        // onProgramCreated, which then runs again below.
        destroy();
        programHandle = createProgram(getVertexShader(), getFragmentShader());
        // Locations are looked up by the names the shaders declare; a name the shader lacks yields
        // -1.
        positionLocation = GLES20.glGetAttribLocation(programHandle, "a_position");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "a_texCoord");
        textureLocation = GLES20.glGetUniformLocation(programHandle, "s_texture");
        onProgramCreated();
    }

    public void draw() {
        drawTexture(inputTextureId);
    }

    protected void drawTexture(int textureId) {
        prepare(false);
        GLES20.glUseProgram(programHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        // Points s_texture at unit 0, where the texture was just bound.
        GLES20.glUniform1i(textureLocation, 0);
        onPreDraw();

        vertexBuffer.position(0);
        // Each vertex is two floats, so the stride is 8 bytes. The positions are rewound because
        // earlier puts and reads moved them.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        indexBuffer.position(0);
        // Six unsigned-short indices draw the two triangles. The attribute arrays are disabled
        // afterwards because their enabled state belongs to the context, not to the program.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, INDICES.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLEnv.checkGlError("draw " + getClass().getSimpleName());
    }

    public void destroy() {
        if (programHandle != 0) {
            // Deleting the program also frees its shaders, which createProgram has already flagged
            // for deletion.
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }

    protected static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Shaders can be flagged for deletion once they are linked; GL frees them when the program
        // is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Ln.e("GL program could not be linked: %s", GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Ln.e("GL shader could not be compiled: %s", GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
