/*
 * Collects configuration for a CsvFactory in two int bitfields, one for CSV parser features and
 * one for CSV generator features. They start either from the CsvFactory defaults or from an
 * existing factory's flags. The enable, disable and configure methods set or clear bits using each
 * feature's mask and return the builder, so calls can be chained. build() passes the builder
 * itself to the CsvFactory constructor, which reads the masks. Parser and generator flags are kept
 * separate, so a feature only changes the field that matches its enum type.
 */
package com.fasterxml.jackson.dataformat.csv;

import com.fasterxml.jackson.core.TSFBuilder;

public class CsvFactoryBuilder
    extends TSFBuilder<CsvFactory, CsvFactoryBuilder>
{
    /*
    /**********************************************************
    /* Configuration, format features
    /**********************************************************
     */

    /**
     * Bitfield (set of flags) of all parser format features enabled.
     */
    protected int _formatParserFeatures;

    /**
     * Bitfield (set of flags) of all generator format features enabled.
     */
    protected int _formatGeneratorFeatures;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public CsvFactoryBuilder() {
        super();
        // The defaults come from CsvFactory, so a fresh builder starts with the same CSV flags as
        // those constants.
        _formatParserFeatures = CsvFactory.DEFAULT_CSV_PARSER_FEATURE_FLAGS;
        _formatGeneratorFeatures = CsvFactory.DEFAULT_CSV_GENERATOR_FEATURE_FLAGS;
    }

    public CsvFactoryBuilder(CsvFactory StreamReadFactory) {
        super(StreamReadFactory);
        // The CSV flags are copied as ints from the given factory's fields, so later enable or
        // disable calls here change only this builder's copies.
        _formatParserFeatures = StreamReadFactory._csvParserFeatures;
        _formatGeneratorFeatures = StreamReadFactory._csvGeneratorFeatures;
    }

    @Override
    public CsvFactory build() {
        // Each call builds a new factory from the builder's current state.
        return new CsvFactory(this);
    }

    /*
    /**********************************************************
    /* Format feature masks
    /**********************************************************
     */

    
    public int formatParserFeaturesMask() { return _formatParserFeatures; }

    /**
     * Returns the generator bitfield as it stands, with every enable and disable applied so far.
     */
    public int formatGeneratorFeaturesMask() {
        return _formatGeneratorFeatures;
    }

    /*
    /**********************************************************
    /* Format features, CSV parsing
    /**********************************************************
     */

    public CsvFactoryBuilder configure(CsvParser.Feature f, boolean state) {
        // Picks the method by state: configure(f, true) is the same as enable(f), and configure(f,
        // false) is the same as disable(f).
        return state ? enable(f) : disable(f);
    }

    public CsvFactoryBuilder enable(CsvParser.Feature f) {
        _formatParserFeatures |= f.getMask();
        return _this();
    }

    public CsvFactoryBuilder enable(CsvParser.Feature first, CsvParser.Feature... other)
    {
        // The varargs are ORed into a local and stored once. An empty other array sets only
        // first's bit.
        int f = _formatParserFeatures | first.getMask();
        for (CsvParser.Feature feat : other) {
            f |= feat.getMask();
        }
        _formatParserFeatures = f;
        return _this();
    }

    public CsvFactoryBuilder disable(CsvParser.Feature f) {
        // Clears the bit by ANDing with the inverted mask: flags 0b0101 with mask 0b0100 give
        // 0b0001. Clearing a bit that is already off leaves the flags unchanged.
        _formatParserFeatures &= ~f.getMask();
        return _this();
    }

    public CsvFactoryBuilder disable(CsvParser.Feature first, CsvParser.Feature... other)
    {
        int f = _formatParserFeatures & ~first.getMask();
        for (CsvParser.Feature feat : other) {
            f &= ~feat.getMask();
        }
        _formatParserFeatures = f;
        return _this();
    }

    /*
    /**********************************************************
    /* Format features, CSV generation
    /**********************************************************
     */

    public CsvFactoryBuilder configure(CsvGenerator.Feature f, boolean state) {
        return state ? enable(f) : disable(f);
    }

    public CsvFactoryBuilder enable(CsvGenerator.Feature f) {
        // Uses the same bit arithmetic as the parser methods, but only on the generator bitfield.
        _formatGeneratorFeatures |= f.getMask();
        return _this();
    }

    public CsvFactoryBuilder enable(CsvGenerator.Feature first, CsvGenerator.Feature... other)
    {
        int f = _formatGeneratorFeatures | first.getMask();
        for (CsvGenerator.Feature feat : other) {
            f |= feat.getMask();
        }
        _formatGeneratorFeatures = f;
        return _this();
    }

    public CsvFactoryBuilder disable(CsvGenerator.Feature f) {
        _formatGeneratorFeatures &= ~f.getMask();
        return _this();
    }

    public CsvFactoryBuilder disable(CsvGenerator.Feature first, CsvGenerator.Feature... other)
    {
        int f = _formatGeneratorFeatures & ~first.getMask();
        for (CsvGenerator.Feature feat : other) {
            f &= ~feat.getMask();
        }
        _formatGeneratorFeatures = f;
        return _this();
    }
}
