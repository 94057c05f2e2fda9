/*
 * Holds one address search result as twenty-four String fields named after the source keys,
 * covering road and lot-number address text, region names, building data and serial numbers. The
 * constructor sets every field by position, and the class offers getters only, so its own methods
 * never change an instance after construction. toString lists every field for debugging. Nothing
 * is checked or defaulted, so any value may be null.
 */
package st.quick.customer.data;

public class NewAddr {
    /**
     * Every value, including ones that look numeric, is kept as a String, so callers must parse
     * before comparing numerically.
     */
    String detBdNmList;
    String engAddr;
    String rn;
    String emdNm;
    String zipNo;
    String roadAddrPart2;
    String emdNo;
    String sggNm;
    String jibunAddr;
    String siNm;
    String roadAddrPart1;
    String bdNm;
    String admCd;
    String udrtYn;
    String lnbrMnnm;
    String roadAddr;
    String lnbrSlno;
    String buldMnnm;
    String bdKdcd;
    String liNm;
    String rnMgtSn;
    String mtYn;
    String bdMgtSn;
    String buldSlno;

    /**
     * Takes twenty-four String parameters in field order, from detBdNmList to buldSlno. Because
     * all share one type, a swapped argument compiles silently and only shows up as a wrong value.
     * Match the order exactly when adding or moving a field.
     */
    public NewAddr(String detBdNmList, String engAddr, String rn, String emdNm, String zipNo, String roadAddrPart2, String emdNo, String sggNm, String jibunAddr, String siNm, String roadAddrPart1, String bdNm, String admCd, String udrtYn, String lnbrMnnm, String roadAddr, String lnbrSlno, String buldMnnm, String bdKdcd, String liNm, String rnMgtSn, String mtYn, String bdMgtSn, String buldSlno) {
        this.detBdNmList = detBdNmList;
        this.engAddr = engAddr;
        this.rn = rn;
        this.emdNm = emdNm;
        this.zipNo = zipNo;
        this.roadAddrPart2 = roadAddrPart2;
        this.emdNo = emdNo;
        this.sggNm = sggNm;
        this.jibunAddr = jibunAddr;
        this.siNm = siNm;
        this.roadAddrPart1 = roadAddrPart1;
        this.bdNm = bdNm;
        this.admCd = admCd;
        this.udrtYn = udrtYn;
        this.lnbrMnnm = lnbrMnnm;
        this.roadAddr = roadAddr;
        this.lnbrSlno = lnbrSlno;
        this.buldMnnm = buldMnnm;
        this.bdKdcd = bdKdcd;
        this.liNm = liNm;
        this.rnMgtSn = rnMgtSn;
        this.mtYn = mtYn;
        this.bdMgtSn = bdMgtSn;
        this.buldSlno = buldSlno;
    }

    public String getDetBdNmList() {
        return detBdNmList;
    }

    public String getEngAddr() {
        return engAddr;
    }

    public String getRn() {
        return rn;
    }

    public String getEmdNm() {
        return emdNm;
    }

    public String getZipNo() {
        return zipNo;
    }

    public String getRoadAddrPart2() {
        return roadAddrPart2;
    }

    public String getEmdNo() {
        return emdNo;
    }

    public String getSggNm() {
        return sggNm;
    }

    /**
     * Returned exactly as stored. Unlike some getters in Addr and AddrDetailDaum, null is not
     * turned into an empty string.
     */
    public String getJibunAddr() {
        return jibunAddr;
    }

    public String getSiNm() {
        return siNm;
    }

    /**
     * roadAddrPart1 and roadAddrPart2 are kept separate and nothing here joins them, so a caller
     * who needs both must combine them itself.
     */
    public String getRoadAddrPart1() {
        return roadAddrPart1;
    }

    public String getBdNm() {
        return bdNm;
    }

    public String getAdmCd() {
        return admCd;
    }

    public String getUdrtYn() {
        return udrtYn;
    }

    public String getLnbrMnnm() {
        return lnbrMnnm;
    }

    public String getRoadAddr() {
        return roadAddr;
    }

    public String getLnbrSlno() {
        return lnbrSlno;
    }

    public String getBuldMnnm() {
        return buldMnnm;
    }

    public String getBdKdcd() {
        return bdKdcd;
    }

    public String getLiNm() {
        return liNm;
    }

    public String getRnMgtSn() {
        return rnMgtSn;
    }

    public String getMtYn() {
        return mtYn;
    }

    public String getBdMgtSn() {
        return bdMgtSn;
    }

    public String getBuldSlno() {
        return buldSlno;
    }

    @Override
    public String toString() {
        // Each value is single-quoted after its name. A null prints as 'null', so an empty string
        // ('') and a missing value look different.
        return "NewAddr{" +
                "detBdNmList='" + detBdNmList + '\'' +
                ", engAddr='" + engAddr + '\'' +
                ", rn='" + rn + '\'' +
                ", emdNm='" + emdNm + '\'' +
                ", zipNo='" + zipNo + '\'' +
                ", roadAddrPart2='" + roadAddrPart2 + '\'' +
                ", emdNo='" + emdNo + '\'' +
                ", sggNm='" + sggNm + '\'' +
                ", jibunAddr='" + jibunAddr + '\'' +
                ", siNm='" + siNm + '\'' +
                ", roadAddrPart1='" + roadAddrPart1 + '\'' +
                ", bdNm='" + bdNm + '\'' +
                ", admCd='" + admCd + '\'' +
                ", udrtYn='" + udrtYn + '\'' +
                ", lnbrMnnm='" + lnbrMnnm + '\'' +
                ", roadAddr='" + roadAddr + '\'' +
                ", lnbrSlno='" + lnbrSlno + '\'' +
                ", buldMnnm='" + buldMnnm + '\'' +
                ", bdKdcd='" + bdKdcd + '\'' +
                ", liNm='" + liNm + '\'' +
                ", rnMgtSn='" + rnMgtSn + '\'' +
                ", mtYn='" + mtYn + '\'' +
                ", bdMgtSn='" + bdMgtSn + '\'' +
                ", buldSlno='" + buldSlno + '\'' +
                '}';
    }
}
