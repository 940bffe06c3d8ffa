/*
 * Class descriptor whose kind, name, source and storage manager are fixed at construction, while
 * modality, visibility and type parameters are supplied later through setters. Getters for those
 * later values throw IllegalStateException until the matching setter has run. The type constructor
 * exists only after initialize. The expected order is therefore: construct, set modality,
 * visibility and type parameters, call initialize, then read the type constructor. Constructors
 * and sealed subclasses are fixed empty collections, and every boolean override except Mk returns
 * false. Every null check on an argument or result goes through throwNullArgument, which builds
 * its message from an index.
 */
package descriptor;

import descriptor.SKtK_2;
import descriptor.fYDKp_2;
import descriptor.fxQ_2;

import i6.xdO_2;
import i6.xkwo_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import z4.Sql_2;
import z4.TzIrh_2;
import z4.fF;

public class MutableClassDescriptor extends SKtK_2 {
    /**
     * Null until initialize runs; getTypeConstructor throws IllegalStateException before then.
     */
    private xkwo_2 typeConstructor;
    private final h6.pjQk_2 storageManager;
    private z4.mbblc_2 visibility;
    private final ClassKind kind;
    private Modality modality;
    /**
     * Holds the isInner constructor argument and is returned by Mk.
     */
    private final boolean expect;
    /**
     * Null until setTypeParameterDescriptors assigns it, which can happen only once.
     */
    private List<fF> typeParameters;
    /**
     * Starts empty and is handed to the type constructor in initialize.
     */
    private final Collection<i6.bYWR_2> supertypes = new ArrayList<>();

    public MutableClassDescriptor(@NotNull z4.rfrC_2 containingDeclaration,
                               @NotNull ClassKind kind,
                               boolean isInner, boolean isCompanion,
                               @NotNull u5.fxQ_2 name,
                               @NotNull Sql_2 source,
                               @NotNull h6.pjQk_2 storageManager) {
        // Indices 0 to 4 produce argument-style messages naming the parameter and <init>, raised
        // as IllegalArgumentException.
        if (containingDeclaration == null) throwNullArgument(0);
        if (kind == null) throwNullArgument(1);
        if (name == null) throwNullArgument(2);
        if (source == null) throwNullArgument(3);
        if (storageManager == null) throwNullArgument(4);
        // isCompanion goes to the superclass, while isInner is kept locally in expect.
        super(storageManager, containingDeclaration, name, source,isCompanion);
        this.storageManager = storageManager;
        this.kind = kind;
        this.expect = isInner;
    }

    @Override
    @NotNull
    public MemberScope getUnsubstitutedMemberScope(@NotNull j6.SKtK_2 kotlinTypeRefiner) {
        if (kotlinTypeRefiner == null) throwNullArgument(16);
        // The refiner is only null-checked; the same scope value as getStaticScope is returned.
        MemberScope.ZZN rFle = MemberScope.ZZN.rFle;
        if (rFle == null) throwNullArgument(17);
        return rFle;
    }


    /**
     * This and the following boolean overrides up to yY return a constant false.
     */
    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public boolean Ka() {
        return false;
    }

    @Override
    public boolean ZTSdB() {
        return false;
    }

    @Override
    public boolean mp() {
        return false;
    }

    @Override
    public boolean dKZhS() {
        return false;
    }

    @Override
    public boolean LY() {
        return false;
    }

    @Override
    public boolean yY() {
        return false;
    }

    @Override
    @Nullable
    public z4.ZZN fyudg() {
        return null;
    }

    @Override
    @NotNull
    public Set<z4.ZZN> getConstructors() {
        // A fixed, immutable empty set; nothing can be added through it.
        Set<z4.ZZN> constructors = Collections.emptySet();
        if (constructors == null) throwNullArgument(13);
        return constructors;
    }

    @Override
    @NotNull
    public List<fF> getDeclaredTypeParameters() {
        List<fF> typeParameters = this.typeParameters;
        // Throws IllegalStateException (index 15) while setTypeParameterDescriptors has not been
        // called.
        if (typeParameters == null) throwNullArgument(15);
        return typeParameters;
    }

    @Override
    @NotNull
    public ClassKind getKind() {
        ClassKind kind = this.kind;
        if (kind == null) throwNullArgument(8);
        return kind;
    }

    @Override
    public boolean Mk() {
        return expect;
    }

    @Override
    @NotNull
    public Modality getModality() {
        Modality modality = this.modality;
        // Throws IllegalStateException (index 7) until setModality supplies a value.
        if (modality == null) throwNullArgument(7);
        return modality;
    }

    public void setModality(@NotNull Modality modality) {
        if (modality == null) throwNullArgument(6);
        this.modality = modality;
    }

    @Override
    @NotNull
    public z4.mbblc_2 getVisibility() {
        z4.mbblc_2 visibility = this.visibility;
        // Throws IllegalStateException (index 10) until setVisibility supplies a value.
        if (visibility == null) throwNullArgument(10);
        return visibility;
    }

    public void setVisibility(@NotNull z4.mbblc_2 visibility) {
        if (visibility == null) throwNullArgument(9);
        this.visibility = visibility;
    }

    @Override
    @NotNull
    public MemberScope getStaticScope() {
        MemberScope.ZZN rFle = MemberScope.ZZN.rFle;
        if (rFle == null) throwNullArgument(18);
        return rFle;
    }

    @Override
    @NotNull
    public Collection<z4.rFle_2> getSealedSubclasses() {
        List<z4.rFle_2> sealedSubclasses = Collections.emptyList();
        if (sealedSubclasses == null) throwNullArgument(19);
        return sealedSubclasses;
    }

    @Override
    public @NotNull kotlin.reflect.jvm.internal.impl.descriptors.annotations.fxQ_2 getAnnotations() {
        // Fetched on each call from fxQ_2.vQ.rFle(); index 5 reports a null result.
        kotlin.reflect.jvm.internal.impl.descriptors.annotations.fxQ_2 annotations = kotlin.reflect.jvm.internal.impl.descriptors.annotations.fxQ_2.vQ.rFle();
        if(annotations == null) throwNullArgument(5);
        return annotations;
    }

    @Override
    @Nullable
    public z4.rFle_2 XJ() {
        return null;
    }

    @Override
    @Nullable
    public TzIrh_2<xdO_2> wXN() {
        return null;
    }

    public void setTypeParameterDescriptors(@NotNull List<fF> typeParameters) {
        if (typeParameters == null) throwNullArgument(14);
        // Type parameters may be assigned only once; a second call throws IllegalStateException
        // naming this descriptor.
        if (this.typeParameters != null) {
            throw new IllegalStateException("Type parameters are already set for " + getName());
        }
        // Copies the caller's list, so later changes to that list do not reach this descriptor.
        this.typeParameters = new ArrayList<>(typeParameters);
    }

    @Override
    public String toString() {
        return fYDKp_2.vbaqb(this);
    }

    // Builds the type constructor from the current type parameters and supertypes
    public void initialize() {
        // Uses typeParameters as they are now, so setTypeParameterDescriptors must come first or a
        // null list is passed. Calling initialize again replaces the type constructor.
        this.typeConstructor = new i6.XUz_2(this, this.typeParameters, this.supertypes, storageManager);
        // Each returned constructor is cast to fxQ_2 and given the result of mbblc().
        for (z4.ZZN constructor : getConstructors()) {
            ((fxQ_2) constructor).c(mbblc());
        }
    }

    @Override
    @NotNull
    public xkwo_2 getTypeConstructor() {
        xkwo_2 typeConstructor = this.typeConstructor;
        if (typeConstructor == null) throwNullArgument(11);
        return typeConstructor;
    }

    /**
     * Builds and throws the error for a failed null check from an index. Indices 5, 7, 8, 10, 11,
     * 13, 15, 17, 18 and 19 mean a method returned null and raise IllegalStateException; every
     * other index means a null argument and raises IllegalArgumentException.
     */
    private static void throwNullArgument(int parameterNumber) {
        String message;
        switch (parameterNumber) {
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
            case 15:
            case 17:
            case 18:
            case 19:
                // The return-style message takes two format arguments: the class path, then the
                // method name.
                message = "@NotNull method %s.%s must not return null";
                break;
            default:
                // The argument-style message takes three: parameter name, class path, method name.
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        int arguments;
        switch (parameterNumber) {
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
            case 15:
            case 17:
            case 18:
            case 19:
                arguments = 2;
                break;
            default:
                arguments = 3;
                break;
        }

        // Sized to the number of %s placeholders in the chosen message, so String.format receives
        // exactly the arguments it uses.
        Object[] objects = new Object[arguments];

        // The first slot is the parameter name for argument errors and the class path for return
        // errors. Index 0 and any unlisted index fall to containingDeclaration.
        switch (parameterNumber) {
            case 1:
                objects[0] = "kind";
                break;
            case 2:
                objects[0] = "name";
                break;
            case 3:
                objects[0] = "source";
                break;
            case 4:
                objects[0] = "storageManager";
                break;
            case 16:
                objects[0] = "kotlinTypeRefiner";
                break;
            case 6:
                objects[0] = "modality";
                break;
            case 9:
                objects[0] = "visibility";
                break;
            case 12:
                objects[0] = "supertype";
                break;
            case 14:
                objects[0] = "typeParameters";
                break;
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
            case 15:
            case 17:
            case 18:
            case 19:
                objects[0] = "kotlin/reflect/jvm/internal/impl/descriptors/impl/MutableClassDescriptor";
                break;
            default:
                objects[0] = "containingDeclaration";
                break;
        }

        // The second slot holds the method name for return errors and the class path for argument
        // errors.
        switch (parameterNumber) {
            default:
                objects[1] = "kotlin/reflect/jvm/internal/impl/descriptors/impl/MutableClassDescriptor";
                break;
            case 5:
                objects[1] = "getAnnotations";
                break;
            case 7:
                objects[1] = "getModality";
                break;
            case 8:
                objects[1] = "getKind";
                break;
            case 10:
                objects[1] = "getVisibility";
                break;
            case 11:
                objects[1] = "getTypeConstructor";
                break;
            case 13:
                objects[1] = "getConstructors";
                break;
            case 15:
                objects[1] = "getDeclaredTypeParameters";
                break;
            case 17:
                objects[1] = "getUnsubstitutedMemberScope";
                break;
            case 18:
                objects[1] = "getStaticScope";
                break;
            case 19:
                objects[1] = "getSealedSubclasses";
                break;
        }

        // The third slot is filled only for argument errors and names the method, with <init> for
        // the constructor indices 0 to 4.
        switch (parameterNumber) {
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
            case 15:
            case 17:
            case 18:
            case 19:
                break;
            case 16:
                objects[2] = "getUnsubstitutedMemberScope";
                break;
            case 6:
                objects[2] = "setModality";
                break;
            case 9:
                objects[2] = "setVisibility";
                break;
            case 12:
                objects[2] = "addSupertype";
                break;
            case 14:
                objects[2] = "setTypeParameterDescriptors";
                break;
            default:
                objects[2] = "<init>";
                break;
        }

        String formatted = String.format(message, objects);

        // The exception type follows the same index split as the message choice above.
        switch (parameterNumber) {
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
            case 15:
            case 17:
            case 18:
            case 19:
                throw new IllegalStateException(formatted);
            default:
                throw new IllegalArgumentException(formatted);
        }
    }
}
