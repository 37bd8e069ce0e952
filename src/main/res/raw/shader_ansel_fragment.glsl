precision mediump float;
varying vec2 v_texCoord;
uniform sampler2D s_texture;
uniform sampler2D contrastRamp;
uniform sampler2D curvesRamp;
uniform sampler2D silverRamp;
void main() {
    gl_FragColor = texture2D(s_texture, v_texCoord);
}
