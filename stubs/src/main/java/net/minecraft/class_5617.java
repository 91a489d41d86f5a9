// Stand-in for Minecraft (class_5617, EntityRendererFactory): only what the addon calls.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5617.class_5618 ctx);

    // Context handed to every renderer constructor.
    class class_5618 {
        /**
         * Only the item and text renderers are kept; Minecraft's context also carries the render
         * dispatcher, resource manager and model loader.
         */
        private final class_918 itemRenderer;
        private final class_327 textRenderer;

        public class_5618() {
            this(class_310.method_1551().method_1480(), class_310.method_1551().field_1772);
        }

        public class_5618(class_918 itemRenderer, class_327 textRenderer) {
            this.itemRenderer = itemRenderer;
            this.textRenderer = textRenderer;
        }

        public class_918 getItemRenderer() {
            return itemRenderer;
        }

        public class_327 getTextRenderer() {
            return textRenderer;
        }
    }
}
