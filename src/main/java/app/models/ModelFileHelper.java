/*
 * Holds ML Kit model directory names built from one shared format, plus the ClientConfig passed to
 * the constructor.
 */
package app.models;

import androidx.annotation.RecentlyNonNull;

import components.ClientConfig;

import com.google.android.gms.common.internal.GmsLogger;

public class ModelFileHelper {
   private static final GmsLogger logger = new GmsLogger("ModelFileHelper", "");
   @RecentlyNonNull
   public static final String translateModelsDir = String.format("com.google.mlkit.%s.models", "translate");
   @RecentlyNonNull
   public static final String customModelsDir = String.format("com.google.mlkit.%s.models", "custom");
   static final String baseModelsDir = String.format("com.google.mlkit.%s.models", "base");
   private final ClientConfig modelManager;

   public ModelFileHelper(@RecentlyNonNull ClientConfig modelManager) {
      this.modelManager = modelManager;
   }
}
