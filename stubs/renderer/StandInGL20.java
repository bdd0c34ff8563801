// Stand-in for the device's OpenGL ES 2.0 renderer, for hosts without a GL thread (Robolectric).
// It draws nothing: it hands out object ids, reports every shader compiled, every program linked
// and every framebuffer complete, and answers all other calls with zero values, so libGDX's
// SpriteBatch, textures and stages run unchanged.
package renderer;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class StandInGL20 {

    private StandInGL20() {
    }

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                new InvocationHandler() {
                    private int nextId = 1;

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        Class<?> type = method.getReturnType();
                        if (name.startsWith("glGen") && args != null && args.length == 2) {
                            // glGenTextures(n, buffer) and the like
                            IntBuffer ids = (IntBuffer) args[1];
                            // Ids only increase and deletes are ignored; real GL may hand out
                            // freed names again.
                            for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, nextId++);
                        } else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                            int pname = (Integer) args[1];
                            // Other queries, such as GL_INFO_LOG_LENGTH, read 0, not the real
                            // values GL reports.
                            boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                            ((IntBuffer) args[2]).put(0, ok ? GL20.GL_TRUE : 0);
                        } else if (name.equals("glCheckFramebufferStatus")) {
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        } else if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate")
                                || name.startsWith("glGet") && name.endsWith("Location"))) {
                            return nextId++;
                        }
                        if (type == int.class) return 0;
                        if (type == boolean.class) return false;
                        if (type == float.class) return 0f;
                        if (type == String.class) return name.equals("glGetString") ? "OpenGL ES 2.0 stand-in" : "";
                        if (name.equals("toString")) return "StandInGL20";
                        if (name.equals("hashCode")) return System.identityHashCode(proxy);
                        if (name.equals("equals")) return proxy == args[0];
                        return null;
                    }
                });
    }
}
