// Part of the Forge host run, not of Mixin: applies the mods' mixins without weaving bytecode.
package com.github.calberex.stubs.forge;

import com.github.calberex.stubs.host.Injections;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the mixins that a mixin config lists, as Mixin would for the injections the mods use: an
 * {@code @Inject} at {@code TAIL} runs at the end of the target method (through {@link Injections}),
 * with the mixin's {@code @Shadow} fields bound to the target instance for the call. The mixin's own
 * code runs unchanged, on an instance of a plain subclass made for it.
 */
final class Mixins {
    private Mixins() {
    }

    /** Applies every mixin of the config at {@code config}. */
    static void applyConfig(Path config) throws IOException, ReflectiveOperationException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(config)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String pkg = json.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            if (!json.has(side)) continue;
            for (JsonElement name : json.getAsJsonArray(side)) apply(Class.forName(pkg + "." + name.getAsString()));
        }
    }

    private static void apply(Class<?> mixin) throws IOException, ReflectiveOperationException {
        Class<?> target = targetOf(mixin);
        Object instance = instantiate(mixin);
        for (Method handler : mixin.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject == null) continue;
            for (At at : inject.at()) {
                if (!at.value().equals("TAIL")) throw new UnsupportedOperationException(mixin + ": only TAIL injections are applied");
            }
            handler.setAccessible(true);
            for (String method : inject.method()) {
                Injections.atTail(target, method, (self, args) -> {
                    Object[] withInfo = Arrays.copyOf(args, args.length + 1);
                    withInfo[args.length] = new CallbackInfo(method, false);
                    bindShadows(mixin, target, self, instance, true);
                    handler.invoke(instance, withInfo);
                    bindShadows(mixin, target, self, instance, false);
                });
            }
        }
    }

    /** Copies each {@code @Shadow} field from the target into the mixin, or back unless it is {@code @Final}. */
    private static void bindShadows(Class<?> mixin, Class<?> target, Object self, Object instance, boolean in)
            throws ReflectiveOperationException {
        for (Field shadow : mixin.getDeclaredFields()) {
            if (!shadow.isAnnotationPresent(Shadow.class)) continue;
            Field real = target.getDeclaredField(shadow.getName());
            shadow.setAccessible(true);
            real.setAccessible(true);
            if (in) shadow.set(instance, real.get(self));
            else if (!shadow.isAnnotationPresent(Final.class)) real.set(self, shadow.get(instance));
        }
    }

    /** The class named by {@code @Mixin}, which is kept in the class file only, so it is read from there. */
    private static Class<?> targetOf(Class<?> mixin) throws IOException, ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals("value") && annotation.values.get(i + 1) instanceof List<?> types) {
                    return Class.forName(((Type) types.getFirst()).getClassName(), false, mixin.getClassLoader());
                }
            }
        }
        throw new IllegalArgumentException(mixin + " names no @Mixin target class");
    }

    /** A new instance of a subclass of {@code mixin} (mixins are abstract), defined beside it. */
    private static Object instantiate(Class<?> mixin) throws ReflectiveOperationException {
        String superName = Type.getInternalName(mixin);
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V21, Opcodes.ACC_FINAL | Opcodes.ACC_SYNTHETIC, superName + "$Applied", null, superName, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitCode();
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(1, 1);
        init.visitEnd();
        writer.visitEnd();
        Class<?> applied = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray());
        Constructor<?> constructor = applied.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
