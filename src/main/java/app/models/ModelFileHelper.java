package app.models;

import androidx.annotation.RecentlyNonNull;

import components.ClientConfig;

import logging.ModelLogger;

public class ModelFileHelper {
   private static final ModelLogger logger = new ModelLogger("ModelFileHelper", "");
   @RecentlyNonNull
   public static final String translateModelsDir = String.format("com.google.mlkit.%s.models", "translate");
   @RecentlyNonNull
   public static final String customModelsDir = String.format("com.google.mlkit.%s.models", "custom");
   /**
    * Package-private, unlike the two public names above.
    */
   static final String baseModelsDir = String.format("com.google.mlkit.%s.models", "base");
   private final ClientConfig modelManager;

   public ModelFileHelper(@RecentlyNonNull ClientConfig modelManager) {
      this.modelManager = modelManager;
   }
}
