package com.zennotec.summer.component.crypto.config;

public class CryptCfg {
    private String algorithm;

    private String algorithmall;

    private String clazz;

    public CryptCfg() {
    }

    /**
     * @param algorithm the algorithm to set
     */
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * @param algorithmall the algorithmall to set
     */
    public void setAlgorithmall(String algorithmall) {
        this.algorithmall = algorithmall;
    }

    /**
     * @return the algorithm
     */
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * @return the algorithmall
     */
    public String getAlgorithmall() {
        return algorithmall;
    }

    /**
     * @return the clazz
     */
    public String getClassName() {
        return clazz;
    }

    /**
     * @param clazz the clazz to set
     */
    public void setClassName(String clazz) {
        this.clazz = clazz;
    }

}
