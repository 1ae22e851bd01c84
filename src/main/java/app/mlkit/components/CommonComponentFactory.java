/*
 * Builds an a_2 from the set that the container's h returns for a_2.a_3.class; a single shared
 * INSTANCE serves every call.
 */
package app.mlkit.components;

import java.util.Set;

import com.google.mlkit.vision.common.internal.a_2;

import p8.f_2;
import p8.z_2;

public final class CommonComponentFactory implements f_2 {
  public static final CommonComponentFactory INSTANCE = new CommonComponentFactory();

  @Override
  public final Object a(z_2 componentContainer) {
    Set<a_2.a_3> components = componentContainer.h(a_2.a_3.class);
    return new a_2(components);
  }
}
